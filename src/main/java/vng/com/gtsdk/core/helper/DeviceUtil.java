/*
 * Static helpers that report device identity, build details and screen geometry. Identity comes
 * from getIID, which takes the Google Instance ID first and then the advertising ID. That
 * advertising ID sits in the shared AdId field, filled in the background by fetchAdvertisingId.
 * getUniqueDeviceID adds a random UUID as the last fallback. Screen helpers read either the given
 * context or the system Resources, and both size helpers are orientation-independent.
 */
package vng.com.gtsdk.core.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.util.UUID;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtil {
    /**
     * Holds the advertising ID, or an empty string until the background fetch stores one.
     */
    static  String AdId;
    static
    {
        AdId = "";
    }

    private static void fetchAdvertisingId(final Context ctx) {

        // The advertising ID lookup must not run on the main thread, so it runs on a separate
        // thread and its result is only seen by later getIID calls.
        Thread th = new Thread(new Runnable() {
            public void run() {
                try {
                    AdId = AdvertisingIdClient.getAdvertisingIdInfo(ctx).getId();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        th.start();
    }

    /**
     * Any exception from the Instance ID lookup is swallowed, so the advertising ID is skipped as
     * well and the result is an empty string.
     */
    public static String getIID(Context ctx) {
        try {
            String id = com.google.android.gms.iid.InstanceID.getInstance(ctx).getId();
            if (!TextUtils.isEmpty(id)) return id;
            if (!TextUtils.isEmpty(AdId)) return AdId;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getUniqueDeviceIDMarshmallow(Context ctx) {
        String strDeviceId = "";
        strDeviceId = getIID(ctx);
        if (TextUtils.isEmpty(strDeviceId))
            strDeviceId = getUniqueDeviceID(ctx);
        return strDeviceId;
    }

    /**
     * If getIID yields nothing, a fresh random UUID is produced, so each such call returns a
     * different value, and nothing stores it.
     */
    public static String getUniqueDeviceID(Context ctx) {
        String strDeviceId = "";
        if (TextUtils.isEmpty(strDeviceId))
            strDeviceId = getIID(ctx);
        if (TextUtils.isEmpty(strDeviceId) && TextUtils.isEmpty(strDeviceId))
            strDeviceId = UUID.randomUUID().toString();
        return strDeviceId;
    }

    /**
     * The layer's activity (Utils.getActivity) must be set before this is called. A missing package surfaces
     * as a RuntimeException.
     */
    public static int getAppVersion()
    {
        int version;
        try {
            PackageInfo pinfo = Utils.getActivity().getPackageManager().getPackageInfo(Utils.getActivity().getPackageName(), 0);
            version = pinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
        return version;
    }


    public static String getDeviceName() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        // Avoids repeating the brand when the model already begins with it. Example: manufacturer
        // "samsung" with model "SM-G960F" gives "Samsung SM-G960F".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter after the start or after whitespace. Non-letters before it do
     * not use up the flag, so "lg 5g" becomes "Lg 5G".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public static String getDeviceListing() {

        String strDevice = "";

        // Joins the build fields as "name: value" pairs separated by double underscores in one
        // line.
        strDevice = "Build.PRODUCT: " + Build.PRODUCT + "__" + "Build.MANUFACTURER: " + Build.MANUFACTURER + "__" +
                "Build.BRAND: " + Build.BRAND + "__" + "Build.DEVICE: " + Build.DEVICE + "__" +
                "Build.MODEL: " + Build.MODEL + "__" + "Build.HARDWARE: " + Build.HARDWARE + "__" +
                "Build.FINGERPRINT: " + Build.FINGERPRINT;
        return strDevice;
    }

    public static String getScreenResolutionForLog(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static boolean isLandScape(Context context)
    {
        return  (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE || Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /**
     * The navigation bar size is the real display height minus the usable height. Example: real
     * 2340 and usable 2220 give 120, and a usable height that is not smaller gives 0.
     */
    public static int getNavigationBarHeight(Context context) {
        int usableHeight = 0;
        int realHeight = 0;
        int navigationBarHeight = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        usableHeight = metrics.heightPixels;
        // getRealMetrics overwrites the same metrics object, so the usable height must be read
        // before this call.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            navigationBarHeight = realHeight - usableHeight;
        } else {
            navigationBarHeight = 0;
        }
        Log.e("GTSDK_SIZE", "NavigationBarHeight: " + navigationBarHeight);
        return navigationBarHeight;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform's status bar dimension by name and returns 0 when that resource is
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        Log.e("GTSDK_SIZE", "StatusBarHeight: " + statusBarHeight);
        return statusBarHeight;
    }

    public static int getScreenWidth(Context context) {
        // Takes the shorter side of the system display, so the value stays the same in either
        // orientation, and the context is not used. getScreenHeight likewise returns the longer
        // side.
        return Math.min(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    }

    public static int getScreenHeight(Context context) {
        return Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    }


    public static int dp2px(Context context, int dp) {
        // The cast truncates. Example: 10 dp at density 2.75 gives 27.5, which becomes 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
