package vng.com.sdk.internal.core.di.modules;

import dagger.Module;
import dagger.Provides;

import vng.com.sdk.internal.core.exceptions.SdkUncaughtExceptionHandler;

/**
 * The SDK's handler of uncaught exceptions.
 */
@Module
public final class ExceptionModule {
    /**
     * The handler logs each uncaught exception, then hands it on to the default handler there was
     * when it was made.
     */
    @Provides
    public SdkUncaughtExceptionHandler provideUncaughtExceptionHandler() {
        return new SdkUncaughtExceptionHandler();
    }
}
