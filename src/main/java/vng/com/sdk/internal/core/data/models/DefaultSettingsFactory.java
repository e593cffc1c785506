package vng.com.sdk.internal.core.data.models;

import dagger.internal.Factory;

/**
 * The factory holds no state, so one shared instance serves every caller.
 */
public final class DefaultSettingsFactory implements Factory<ResumeTokenStore> {
    private static final DefaultSettingsFactory INSTANCE = new DefaultSettingsFactory();

    /**
     * Each call builds a new ResumeTokenStore; nothing is cached here.
     */
    @Override
    public ResumeTokenStore get() {
        return newDefaultSettings();
    }

    public static DefaultSettingsFactory create() {
        return INSTANCE;
    }

    public static ResumeTokenStore newDefaultSettings() {
        return new ResumeTokenStore();
    }
}
