/*
 * Supplies ResumeTokenStore objects to Dagger without dependencies. create always returns one
 * shared stateless factory, and get or newInstance construct a new store on each call.
 */
package vng.com.sdk.internal.core.data.models;

import dagger.internal.Factory;

public final class ResumeTokenStoreFactory implements Factory<ResumeTokenStore> {
    private static final ResumeTokenStoreFactory INSTANCE = new ResumeTokenStoreFactory();

    @Override
    public ResumeTokenStore get() {
        return newInstance();
    }

    public static ResumeTokenStoreFactory create() {
        return INSTANCE;
    }

    public static ResumeTokenStore newInstance() {
        return new ResumeTokenStore();
    }
}
