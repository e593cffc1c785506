// Stand-in for the Facebook SDK's core (com.facebook.FacebookSdk, facebook-core), which can't be had here. It
// keeps the members the SDK calls: initialisation, the debug switch and the logging behaviours (the stand-in logs
// nothing of its own, so those two change nothing). App events go through com.facebook.appevents.AppEventsLogger,
// which logs only once the SDK is initialised.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {}

    private static boolean initialized;

    public static synchronized void sdkInitialize(Context context) {
        initialized = true;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static void setIsDebugEnabled(boolean enabled) {}

    public static void addLoggingBehavior(LoggingBehavior behavior) {}
}
