/*
 * Supplies fresh DataModel objects to Dagger. create always returns the one stateless shared
 * factory, while get and newDefaultOptions construct a new DataModel on each call.
 */
package vng.com.sdk.internal.core.data.models;

import dagger.internal.Factory;

public final class DefaultOptionsFactory implements Factory<DataModel> {
    private static final DefaultOptionsFactory INSTANCE = new DefaultOptionsFactory();

    @Override
    public DataModel get() {
        return newDefaultOptions();
    }

    public static DefaultOptionsFactory create() {
        return INSTANCE;
    }

    public static DataModel newDefaultOptions() {
        return new DataModel();
    }
}
