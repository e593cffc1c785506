package vng.com.gtsdk.core.analytic;

import android.content.Context;

import java.util.HashMap;

import vng.com.gtsdk.core.model.UserInfo;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.core.data.models.TrackingType;

/**
 * The older layer's analytics: its events go out through the SDK's trackers (SdkCore.logEvent)
 * while the game is in the foreground, between init and stop.
 */
public class GTAnalytics {
    private static GTAnalytics instance;

    private boolean running;

    /** Starts sending, on the first call with a new instance. */
    public static void init(Context context) {
        if (instance == null) {
            instance = new GTAnalytics();
        }
        instance.running = true;
    }

    public static GTAnalytics getInstance() {
        if (instance == null) {
            init(null);
        }
        return instance;
    }

    /** Events after stop are dropped until the next init (the game went to the background). */
    public void stop() {
        running = false;
    }

    public void ggidCustomEvent(String eventName, HashMap<String, Object> data) {
        SdkCore sdk = SdkCore.getExistingInstance();
        if (running && sdk != null) {
            sdk.logEvent(eventName, data, new TrackingType[0]);
        }
    }

    /** "login_btn_clicked" with the channel's type code (e.g. "GU" for guest). */
    public void ggidTrackLoginBtnClicked(int type) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("type", UserInfo.stringType(type));
        ggidCustomEvent("login_btn_clicked", data);
    }
}
