package vng.com.gtsdk.core.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installation's id: the time the app was first installed (ms), as the tracking log sends it.
 */
public class GTInstallation {

    public static String id(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
