package vng.com.gtsdk;

import android.app.Activity;
import java.util.ArrayList;
import vng.com.sdk.core.interfaces.InitListener;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.internal.core.enums.ErrorCode;

/**
 * The older layer's entry point. INIT starts the SDK (SdkCore's initialisation with the game's
 * settings, then the permission request) and answers the listener once the permissions are answered.
 */
public class GTSDK {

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

    private static void initialize(Activity activity, ArrayList<String> permissions, final GTSDKListener listener) {
        SdkCore.Companion.initialize(activity.getApplicationContext(), permissions, new InitListener() {
            @Override
            public void onComplete() {
                listener.onComplete();
            }

            @Override
            public void onFail(int code, String message) {
                listener.onFail(code, message);
            }
        });
    }
}
