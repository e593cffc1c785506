package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import vng.com.sdk.internal.core.SdkCore;

/**
 * The older layer's helpers over the app: its context and current activity, app version and
 * stored values. The context is the one GTSDK.INIT was given, else the started SDK's.
 */
public class Utils {

    /** Languages the older layer's screens are translated to (codes as the login flags use them). */
    public static final List<String> lang = Arrays.asList("vi", "en", "th", "in", "zh-cn", "zh-tw", "pt", "fr", "es");

    private static Activity activity;

    public static void setActivity(Activity activity) {
        Utils.activity = activity;
    }

    /** The SDK's current activity while it tracks one, else the activity last set. */
    public static Activity getActivity() {
        SdkCore sdk = SdkCore.getExistingInstance();
        Activity current = sdk != null ? sdk.getActivityHelper().getCurrentActivity() : null;
        return current != null ? current : activity;
    }

    public static Context getContext() {
        if (activity != null) {
            return activity.getApplicationContext();
        }
        SdkCore sdk = SdkCore.getExistingInstance();
        return sdk != null ? sdk.getContextSDK() : null;
    }

    /** Stops the flow that met a wrong value: the exception goes up as unchecked. */
    public static void throwException(Exception e) {
        throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? String.valueOf(info.getLongVersionCode()) : "";
    }

    public static String loadString(String key) {
        return preferences(getContext()).getString(key, "");
    }

    public static void saveString(String value, String key) {
        preferences(getContext()).edit().putString(key, value).apply();
    }

    public static void removeString(String key) {
        preferences(getContext()).edit().remove(key).apply();
    }

    /** A model stored as JSON under key, or null when none is stored. */
    public static Object loadModel(String key, Class<?> type) {
        return loadModel(getContext(), key, type);
    }

    public static Object loadModel(Context context, String key, Class<?> type) {
        String json = preferences(context).getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }

    public static void saveModel(Object model, String key) {
        saveString(new Gson().toJson(model), key);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("GTSDK", Context.MODE_PRIVATE);
    }

    private static PackageInfo packageInfo() {
        Context context = getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
