// Stand-in for IronSource LevelPlay (com.ironsource.sdk:mediationsdk), an ad network that no registry here
// serves. A placeholder rewarded video: init loads one ad (the listener hears it is available), and showing a
// placement opens it, rewards, closes it and loads the next, showing nothing. Every callback is sent on the
// main thread, one by one, as the SDK does. Any named placement exists and none is capped (there is no
// dashboard here). User ids, consent, metadata and network tracking change nothing in a placeholder.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InitializationListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import java.util.Arrays;
import java.util.List;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO }

    private static final AdInfo rewardedVideo = new AdInfo("rewarded_video", "placeholder");
    private static LevelPlayRewardedVideoListener rewardedVideoListener;
    private static boolean rewardedVideoAvailable;

    private IronSource() {}

    /** Without an app key the SDK does not start, and the listener is not called. */
    public static void init(Context context, String appKey, InitializationListener listener, AD_UNIT... adUnits) {
        if (appKey == null || appKey.trim().isEmpty()) return;
        post(listener::onInitializationComplete);
        if (Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) loadRewardedVideo();
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static Placement getRewardedVideoPlacementInfo(String placementName) {
        if (placementName == null || placementName.isEmpty()) return null;
        return new Placement(placementName);
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    /** With no ad loaded (before init, or a show not yet closed) the show fails. */
    public static void showRewardedVideo(String placementName) {
        if (!rewardedVideoAvailable) {
            send(l -> l.onAdShowFailed(new IronSourceError(IronSourceError.ERROR_RV_SHOW_CALLED_WRONG_STATE,
                    "Show RV called when no ads are available"), rewardedVideo));
            return;
        }
        rewardedVideoAvailable = false;
        Placement placement = getRewardedVideoPlacementInfo(placementName);
        send(l -> l.onAdOpened(rewardedVideo));
        send(l -> l.onAdRewarded(placement, rewardedVideo));
        send(l -> l.onAdClosed(rewardedVideo));
        loadRewardedVideo();
    }

    private static void loadRewardedVideo() {
        post(() -> {
            rewardedVideoAvailable = true;
            if (rewardedVideoListener != null) rewardedVideoListener.onAdAvailable(rewardedVideo);
        });
    }

    private interface Callback {
        void send(LevelPlayRewardedVideoListener listener);
    }

    private static void send(Callback callback) {
        post(() -> {
            if (rewardedVideoListener != null) callback.send(rewardedVideoListener);
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The placeholder plays nothing while the app is away, so pausing and resuming change nothing. */
    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void shouldTrackNetworkState(Context context, boolean track) {}

    public static void setUserId(String id) {}

    /** Whether the id is taken: a blank one is not. */
    public static boolean setDynamicUserId(String id) {
        return id != null && !id.isEmpty();
    }

    public static void setConsent(boolean given) {}

    public static void setMetaData(String key, String value) {}

    public static void setMetaData(String key, List<String> values) {}
}
