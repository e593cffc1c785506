package com.google.firebase.components;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import vng.com.sdk.internal.core.data.models.GameConfig;
import vng.com.sdk.internal.core.helper.ConfigHolder;
import vng.com.sdk.internal.core.helper.extensions.ConfigExtensionsKt;

/**
 * The SDK's mark on the app's Crashlytics crash reports. Made once the SDK has started; from then on an
 * uncaught crash is reported with the game's app id and game code as custom keys. Both are read at the crash,
 * from the fields the SDK's component sets: e, the app id, and f_2, the game config store. The handler that
 * was there before (Crashlytics' own, when Firebase is set up) still handles the crash.
 */
public class PassCrashlyticsRegistrar {
    public String e;
    public ConfigHolder<GameConfig> f_2;

    public PassCrashlyticsRegistrar() {
        Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            markReport();
            if (next != null) next.uncaughtException(thread, error);
        });
    }

    private void markReport() {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            if (e != null) crashlytics.setCustomKey("app_id", e);
            if (f_2 != null) crashlytics.setCustomKey("game_code", ConfigExtensionsKt.requireValue(f_2).getGameCode());
        } catch (RuntimeException firebaseNotSetUp) {
            // Without a Firebase app there is no report to mark.
        }
    }
}
