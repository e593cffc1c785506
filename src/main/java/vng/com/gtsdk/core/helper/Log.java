package vng.com.gtsdk.core.helper;

/**
 * The older layer's log: to Logcat while IS_LOG_ENABLE is set.
 */
public class Log {
    public static boolean IS_LOG_ENABLE = true;

    public static void d(String tag, String message) {
        if (IS_LOG_ENABLE) android.util.Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        if (IS_LOG_ENABLE) android.util.Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        if (IS_LOG_ENABLE) android.util.Log.e(tag, message);
    }
}
