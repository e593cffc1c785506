package vng.com.gtsdk.core.helper;

import android.app.Activity;

import vng.com.sdk.internal.core.SdkCore;

/**
 * The language the SDK's screens show: the SDK's own LocaleHelper, which stores it in the game config.
 */
public class LocaleHelper {

    public static void saveLanguage(Activity activity, String language) {
        SdkCore.getExistingInstance().getLocaleHelper().setLanguage(activity, language);
    }

    public static String getLanguage(Activity activity) {
        return SdkCore.getExistingInstance().getLocaleHelper().getLanguage(activity);
    }
}
