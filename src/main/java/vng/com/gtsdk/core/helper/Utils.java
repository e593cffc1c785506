package vng.com.gtsdk.core.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.notification.push.LocalPushReceiver;
import vng.com.gtsdk.core.view.GTDialog;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.internal.core.helper.extensions.LanguageExtensionsKt;

/**
 * The older layer's helpers over the app: its context and current activity, app version and
 * stored values. The context is the one GTSDK.INIT was given, else the started SDK's.
 */
public class Utils {

    /** Languages the older layer's screens are translated to (codes as the login flags use them). */
    public static final List<String> lang = Arrays.asList("vi", "en", "th", "in", "zh-cn", "zh-tw", "pt", "fr", "es");

    private static Activity activity;

    private static Dialog loading;

    /** Told of the language the player picks. */
    public interface DialogPickItem {
        void onPicked(String item);
    }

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

    public static void printLog(String message) {
        Log.d("GTSDK_LOG", message);
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The text of a string resource; an id that is none throws (Resources.NotFoundException). */
    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static boolean isTextEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /** Whether a class of an optional library is present. */
    public static boolean isClass(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The text of a JSON file the game ships in its assets; a file it lacks throws (IOException). */
    public static String assetReadJson(Context context, String fileName) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) text.append(line).append('\n');
            return text.toString();
        }
    }

    /** The older layer's server: "gtsdk/" under the SDK's login server. */
    public static String getRootURL() {
        return SdkCore.getExistingInstance().getGameInfo().getBaseUrls().getLogin() + "gtsdk/";
    }

    /** The Google advertising id, stored as "GAID" once read; "" until then or when none can be had. */
    public static String getAdvertisingID() {
        String gaid = loadString("GAID");
        if (gaid.isEmpty() && Looper.myLooper() != Looper.getMainLooper()) {
            try {
                gaid = AdvertisingIdClient.getAdvertisingIdInfo(getContext()).getId();
                saveString(gaid, "GAID");
            } catch (Exception e) {
                printLog("No advertising id: " + e.getMessage());
            }
        }
        return gaid == null ? "" : gaid;
    }

    /** The advertising id read so far (the stored "GAID"). */
    public static String getAdID() {
        return loadString("GAID");
    }

    /** The push token the SDK holds, "" when none. */
    public static String loadDeviceToken() {
        String token = SdkCore.getExistingInstance().getDeviceToken();
        return token == null ? "" : token;
    }

    /** The player's language: the one picked ("USER_LANGUAGE"), else the country's, else "en". */
    public static String getCurrentLanguage() {
        String picked = loadString("USER_LANGUAGE");
        if (!picked.isEmpty()) return picked;
        String byCountry = GTSDK.shared != null ? GTSDK.shared.gameInfo.language.Default : null;
        return isTextEmpty(byCountry) ? "en" : byCountry;
    }

    /** The language as customer support takes it (AIHelp's form). */
    public static String getCsLanguage() {
        return convertAIHelpLanguage(getCurrentLanguage());
    }

    /** A server's language code in the layer's form ("zh_CN" -> "zh-cn", "id" -> "in"). */
    public static String convertLanguage(String language) {
        String code = language.toLowerCase().replace('_', '-');
        return code.equals("id") ? "in" : code;
    }

    public static String convertAIHelpLanguage(String language) {
        return LanguageExtensionsKt.toAIHelpLanguage(language);
    }

    public static boolean checkSupportLanguage(String language) {
        return !isTextEmpty(language) && lang.contains(convertLanguage(language));
    }

    /** The languages of the layer to pick from. */
    public static void showChooseLanguageDialog(final DialogPickItem pickItem) {
        final String[] items = lang.toArray(new String[0]);
        new AlertDialog.Builder(getActivity())
                .setItems(items, (dialog, which) -> pickItem.onPicked(items[which]))
                .show();
    }

    /** A spinner over the screens, until dismissLoading. */
    public static void showLoading() {
        if (loading == null) {
            loading = new Dialog(getActivity());
            loading.setCancelable(false);
            loading.setContentView(new ProgressBar(getActivity()));
            loading.show();
        }
    }

    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    public static void showAlert(String message, int buttonRes, GTDialog.GTDialogAction action) {
        showAlert(null, message, getString(buttonRes), action);
    }

    /** An alert whose one button runs action. */
    public static void showAlert(String title, String message, String button, final GTDialog.GTDialogAction action) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(button, (dialog, which) -> action.handle())
                .show();
    }

    /** The login channel of a type code ("GU"), null for an unknown one. */
    public static LoginInfo getLoginInfo(String type) {
        for (LoginInfo info : BaseLoginViewController.s_loginChannels) {
            if (info.code.equals(type)) return info;
        }
        return null;
    }

    /** The login channel of a name ("Facebook", any case), null for an unknown one. */
    public static LoginInfo getLoginInfoFromName(String name) {
        for (LoginInfo info : BaseLoginViewController.s_loginChannels) {
            if (info.name.equalsIgnoreCase(name)) return info;
        }
        return null;
    }

    public static View createView(int layoutID) {
        Context context = getActivity() != null ? getActivity() : getContext();
        return LayoutInflater.from(context).inflate(layoutID, null);
    }

    /** The ids of the local pushes set (setAlarmManager). */
    public static List<Integer> loadListAlarmID() {
        String json = loadString("ALARM_IDS");
        List<Integer> ids = json.isEmpty() ? null : new Gson().fromJson(json, new TypeToken<List<Integer>>() {}.getType());
        return ids == null ? new ArrayList<>() : ids;
    }

    public static void cancelAlarmManager(int alarmID) {
        alarmManager().cancel(pushIntent(alarmID, ""));
    }

    /** A local push showing message after delayMs, under alarmID. */
    public static void setAlarmManager(String message, long delayMs, int alarmID) {
        alarmManager().set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, pushIntent(alarmID, message));
        List<Integer> ids = loadListAlarmID();
        ids.add(alarmID);
        saveModel(ids, "ALARM_IDS");
    }

    /** Forgets the local pushes set. */
    public static void removeAllAlarmContent(Context context) {
        preferences(context).edit().remove("ALARM_IDS").apply();
    }

    private static AlarmManager alarmManager() {
        return (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent pushIntent(int alarmID, String message) {
        Intent intent = new Intent(getContext(), LocalPushReceiver.class).putExtra(LocalPushReceiver.MESSAGE, message);
        return PendingIntent.getBroadcast(getContext(), alarmID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
