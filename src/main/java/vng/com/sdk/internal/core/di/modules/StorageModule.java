/*
 * Builds the three config stores and opens the SDK's log database. Each store is given the
 * injected preferences, its own key string, its model class and a newly made default object.
 */
package vng.com.sdk.internal.core.di.modules;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.Module;
import dagger.Provides;

import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.data.models.TrackingConfig;
import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase;
import vng.com.sdk.internal.core.helper.ConfigHolder;

/**
 * The config stores, each one entry of the SDK's preferences, and the SDK's log database.
 */
@Module
public final class StorageModule {
    @Provides
    public ConfigHolder<UserConfig> provideUserConfigStore(SharedPreferences preferences) {
        // Unscoped, so each injection makes a new holder with its own default UserConfig object.
        return new ConfigHolder<>(preferences, "userConfig", UserConfig.class, new UserConfig());
    }

    @Provides
    public ConfigHolder<GameConfig> provideGameConfigStore(SharedPreferences preferences) {
        return new ConfigHolder<>(preferences, "gameConfig", GameConfig.class, new GameConfig());
    }

    @Provides
    public ConfigHolder<TrackingConfig> provideTrackingConfigStore(SharedPreferences preferences) {
        return new ConfigHolder<>(preferences, "trackingConfig", TrackingConfig.class, new TrackingConfig());
    }

    @Provides
    public String provideDatabaseName() {
        return "sdk_log.db";
    }

    /**
     * Opens the database with whatever context and name the graph supplies; as the method is
     * unscoped, every injection makes a new SDKLogDatabase object.
     */
    @Provides
    public SDKLogDatabase provideLogDatabase(Context context, String name) {
        return new SDKLogDatabase(context, name);
    }
}
