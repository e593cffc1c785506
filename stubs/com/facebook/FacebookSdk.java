// Stand-in for the Facebook SDK's core (com.facebook.FacebookSdk, facebook-core), which can't be had here. It
// keeps the members the SDK calls: initialisation with the app's context, the debug switch and the logging
// behaviours. App events go through com.facebook.appevents.AppEventsLogger, which logs only once the SDK is
// initialised.
package com.facebook;

import android.content.Context;
import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private FacebookSdk() {}

    private static Context applicationContext;
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
