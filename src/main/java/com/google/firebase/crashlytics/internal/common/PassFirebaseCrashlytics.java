package com.google.firebase.crashlytics.internal.common;

import vng.com.sdk.internal.core.data.models.UserConfig;
import vng.com.sdk.internal.core.helper.ConfigHolder;

/**
 * What the SDK's component hands the app's Crashlytics reports: the game's app id (c), the app version (d)
 * and the user config store (e), whose signed-in user a report belongs to.
 */
public class PassFirebaseCrashlytics {
    public String c;
    public String d;
    public ConfigHolder<UserConfig> e;
}
