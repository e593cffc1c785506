package vng.com.sdk.internal.core.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import vng.com.sdk.internal.core.di.qualifier.ApplicationContextQualifier;
import vng.com.sdk.internal.core.di.qualifier.SdkApplicationContext;

/**
 * The context the SDK's component is built from, and the SDK's preferences.
 */
@Module
public final class AppModule {
    /**
     * The context SdkCore builds the component from, already configured for the SDK's own
     * resources.
     */
    @Provides
    @SdkApplicationContext
    public Context provideContext(Context context) {
        return context;
    }

    @Provides
    @ApplicationContextQualifier
    public Context provideApplicationContext(Context context) {
        return context.getApplicationContext();
    }

    @Provides
    public String providePreferencesName() {
        return "vgsdk_preferences";
    }

    /**
     * The one preferences file the config stores and PermissionHelper keep their entries in.
     */
    @Provides
    public SharedPreferences provideSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
