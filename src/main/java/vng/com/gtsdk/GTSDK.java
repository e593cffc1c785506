package vng.com.gtsdk;

import android.app.Activity;
import android.app.Dialog;

import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.ArrayList;

import org.json.JSONObject;

import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.helper.GTLifecycleListener;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.GameInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.internal.core.data.models.GameInfoInitializer;
import vng.com.sdk.internal.core.enums.ErrorCode;

/**
 * The older layer's entry point. INIT starts the SDK (SdkCore's initialisation with the game's
 * settings, then the permission request) and answers the listener once the permissions are answered.
 * Its instance (shared) holds the older layer's game settings and presents its screens, each in a
 * dialog over the game's activity, the last presented on top.
 */
public class GTSDK {
    public static GTSDK shared;

    /** Where the game's signed-in user was kept; a new login screen clears it. */
    public static final String USER_GAME_KEY = "USER_GAME_KEY";

    /** The bootstrap's translate settings, for the translate adapter. */
    public static JSONObject translateConfig;

    private static GTLifecycleListener lifecycleListener;

    public GameInfo gameInfo;

    /** The screen's density: the older layer's screens size their buttons in dp with it. */
    public float density;

    /** Told whether the bootstrap's settings could be had (answered, or stored from before). */
    public GetConfigListener getConfigListener = new GetConfigListener() {
        @Override
        public void onComplete(boolean loaded) {
            Utils.printLog("Bootstrap settings " + (loaded ? "loaded" : "not loaded"));
        }
    };

    private final ArrayList<Dialog> screens = new ArrayList<>();

    public interface GetConfigListener {
        void onComplete(boolean loaded);
    }

    /** Run once the SDK's screens are closed. */
    public interface FinishActivityCallback {
        void onSuccess();
    }

    /** Result of INIT. Java, so that Kotlin callers may take the message as String or String?. */
    public interface GTSDKListener {
        void onComplete();

        void onFail(int code, String message);
    }

    /** A start that fails (e.g. on broken settings) answers onFail with WRONG_DATA_CODE and the reason. */
    public static void INIT(Activity activity, ArrayList<String> permissions, final GTSDKListener listener) {
        try {
            initialize(activity, permissions, listener);
        } catch (Exception e) {
            listener.onFail(ErrorCode.WRONG_DATA_CODE.getCode(), String.valueOf(e.getMessage()));
        }
    }

    /**
     * The older layer's part first (its activity, settings and density); once the SDK is up, its
     * lifecycle handler joins the app's lifecycle (one a process, on the latest activity).
     */
    private static void initialize(final Activity activity, ArrayList<String> permissions, final GTSDKListener listener) {
        Utils.setActivity(activity);
        shared = new GTSDK();
        shared.gameInfo = new GameInfo(GameInfoInitializer.getGameInfoString());
        shared.density = activity.getResources().getDisplayMetrics().density;
        SdkCore.Companion.initialize(activity.getApplicationContext(), permissions, new InitListener() {
            @Override
            public void onComplete() {
                if (lifecycleListener == null) {
                    lifecycleListener = new GTLifecycleListener(activity);
                    ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);
                }
                lifecycleListener.context = activity;
                listener.onComplete();
            }

            @Override
            public void onFail(int code, String message) {
                listener.onFail(code, message);
            }
        });
    }

    /** The SDK's signed-in user with its channel's type number, or null when none is signed in. */
    public static UserInfo currentUserInfo() {
        SdkCore sdk = SdkCore.getExistingInstance();
        vng.com.sdk.core.data.models.UserInfo user = sdk != null ? sdk.getUserInfo() : null;
        if (user == null || user.getUserId() == null) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.userId = user.getUserId();
        for (int type = 1; !UserInfo.stringType(type).isEmpty(); type++) {
            if (UserInfo.stringType(type).equals(user.loginTypeForTracking())) {
                info.type = type;
            }
        }
        info.token = user.getOauthen();
        info.email = user.getEmailInternal();
        return info;
    }

    public static String getVersion() {
        return SdkCore.getExistingInstance().getSdkVersion();
    }

    public static void setupTranslateAdapter(JSONObject translate) {
        translateConfig = translate;
    }

    public void showHub() {
        Utils.showLoading();
    }

    public void hideHud() {
        Utils.dismissLoading();
    }

    /** The controller's screen in a dialog over the game's activity. */
    public void presentController(ViewController controller) {
        present(controller, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    /** The controller's screen over the whole display, with no margin. */
    public void presentControllerFullUIWithoutMargin(ViewController controller) {
        present(controller, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
    }

    private void present(ViewController controller, int theme) {
        final Dialog dialog = new Dialog(Utils.getActivity(), theme);
        dialog.setContentView(controller.getView());
        // Back closes the top screen
        dialog.setOnCancelListener(d -> screens.remove(dialog));
        screens.add(dialog);
        dialog.show();
    }

    /** Closes the top screen. */
    public void dismissController() {
        if (!screens.isEmpty()) {
            screens.remove(screens.size() - 1).dismiss();
        }
    }

    /** Closes every screen of the SDK. */
    public void close() {
        Utils.dismissLoading();
        while (!screens.isEmpty()) {
            dismissController();
        }
    }

    public void close(FinishActivityCallback callback) {
        close();
        callback.onSuccess();
    }
}
