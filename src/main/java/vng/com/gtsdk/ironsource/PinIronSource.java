/*
 * Wraps the IronSource mediation SDK in static calls, most of which first check by class name that
 * the SDK library is present. init shows the hub, registers the rewarded-video listener and
 * requires a logged-in user. It then reads an asset JSON on a worker thread and starts IronSource.
 * The parsed config is cached in a static field only when initialization completes, and a non-null
 * config is what marks the wrapper as initialized for showVideoAds. Results reach the caller's
 * callback on the main thread, after the hub is closed.
 */
package vng.com.gtsdk.ironsource;

import android.app.Activity;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceLoggerManager;
import com.ironsource.mediationsdk.model.Placement;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.sdk.core.data.models.RewardVideo;

public class PinIronSource {
    /**
     * Stays null until IronSource's init-complete callback runs; once set, every later init call
     * returns it at once without touching the SDK again.
     */
    private static JSONObject mIronSourceConfig;
    public static JSONObject getIronSourceConfig() {
        return mIronSourceConfig;
    }

    /**
     * Set after the first initAdQuality call so that later calls do nothing.
     */
    private static boolean isInitAdQuality;
    /**
     * The hub shown here is closed on every exit: by the posted success or fail callbacks, or by
     * loggedInUser when no user is logged in. While a first init is still running the config is
     * still null, so a second call starts another worker thread.
     */
    public static void init(Activity activity, PinLevelPlayRewardedVideoListener listener, InitIronSourceCallback callback) {
        GTSDK.shared.showHub();
        if (!Objects.isNull(mIronSourceConfig)) {
            Utils.runOnMainThread(() -> {
                GTSDK.shared.close();
                callback.onComplete(mIronSourceConfig);
            });
            return;
        }
        if (!isIronSourceClass()) {
            Utils.runOnMainThread(() -> {
                GTSDK.shared.close();
                callback.onFail();
            });
            return;
        }

        // The listener is stored and registered before the user check, so it stays registered even
        // when init stops for lack of a user.
        PinIronSource.mListener = listener;
        IronSource.setLevelPlayRewardedVideoListener(mListener);
        final UserInfo userInfo = loggedInUser(activity);
        // Without a logged-in user the callback is never invoked; loggedInUser closes the hub and shows
        // the alert instead.
        if (Objects.isNull(userInfo)) {
            return;
        }
        IronSource.setUserId(userInfo.userId);
        // Asset reading and the SDK init call run off the main thread; an exception thrown while
        // reading or parsing the JSON ends in onFail instead of onComplete.
        new Thread(() -> {
            try {
                // Assigned once IronSource finishes initializing, so checkInit() reports true only
                // then.
                JSONObject config = new JSONObject(Utils.assetReadJson(activity, "IronSourceConfig.json"));
                // String entries under "beforeInit" become metadata before init. The whole
                // top-level object is applied again after init, where the nested "beforeInit"
                // object itself is skipped because it is not a String.
                setAdvancedSettings(config.optJSONObject("beforeInit"));
                IronSource.init(activity, GTSDK.shared.gameInfo.ironResourceAppKey, () -> {
                    mIronSourceConfig = config;
                    Utils.printLog("onInitializationComplete");
                    enableLog();

                    // optBoolean gives false when "consent" is missing or cannot be read as a
                    // boolean, so consent is set to false by default.
                    IronSource.setConsent(mIronSourceConfig.optBoolean("consent"));

                    setAdvancedSettings(mIronSourceConfig);
                    Utils.runOnMainThread(() -> {
                        GTSDK.shared.close();
                        callback.onComplete(mIronSourceConfig);
                    });
                }, IronSource.AD_UNIT.REWARDED_VIDEO);
            } catch (Exception e) {
                Utils.printLog(e.getMessage());
                Utils.runOnMainThread(() -> {
                    GTSDK.shared.close();
                    callback.onFail();
                });
            }
        }).start();
    }

    public static void onPause() {
        if (isIronSourceClass()) IronSource.onPause(Utils.getActivity());
    }

    public static void onResume() {
        if (isIronSourceClass()) IronSource.onResume(Utils.getActivity());
    }

    public static void setMetaData(String key, String value) {
        if (isIronSourceClass()) IronSource.setMetaData(key, value);
    }

    public static void setMetaData(String key, List<String> values) {
        if (isIronSourceClass()) IronSource.setMetaData(key, values);
    }

    /**
     * Only String values are forwarded as metadata. For example, {"a":"1","b":2,"c":{}} sets only
     * "a"; numbers, booleans and nested objects are ignored.
     */
    private static void setAdvancedSettings(JSONObject object) {
        if (Objects.isNull(object)) return;
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = object.opt(key);
            if (value instanceof String) {
                IronSource.setMetaData(key, (String) value);
            }
        }
    }

    public static void enableLog() {
        // Does nothing unless the SDK's log flag is on and the logger class exists; otherwise it
        // sets debug level 0 on both the "console" and "publisher" loggers.
        if (!Log.IS_LOG_ENABLE || !Utils.isClass("com.ironsource.mediationsdk.logger.IronSourceLoggerManager")) {
            return;
        }
        IronSourceLoggerManager.getLogger().setLoggerDebugLevel("console", 0);
        IronSourceLoggerManager.getLogger().setLoggerDebugLevel("publisher", 0);
    }

    public static boolean checkInit() {
        return !Objects.isNull(mIronSourceConfig);
    }

    private static PinLevelPlayRewardedVideoListener mListener;
    /**
     * Throws unless init has completed and the library is present. Every refusal after that goes
     * to the stored listener's onFailed, and is silently dropped when no listener was ever set.
     */
    public static void showVideoAds(Activity activity, RewardVideo rewardVideo) {
        if(!checkInit()) {
            throw new RuntimeException("Iron Adapter needs init");
        }
        if(!isIronSourceClass()) {
            throw new RuntimeException("Implement IronSource library");
        }

        IronSource.shouldTrackNetworkState(activity, rewardVideo.getTrackNetworkState());
        Placement placement = IronSource.getRewardedVideoPlacementInfo(rewardVideo.getPlacementName());
        if (Objects.nonNull(placement)) {
            String placementName = placement.getPlacementName();
            // The placement found must carry exactly the requested name and must not be capped.
            // Otherwise the listener is told, and no ad is shown.
            if (placementName.equals(rewardVideo.getPlacementName())) {
                if (!IronSource.isRewardedVideoPlacementCapped(rewardVideo.getPlacementName())) {
                    IronSource.showRewardedVideo(placementName);
                } else if (Objects.nonNull(mListener)) {
                    mListener.onFailed();
                }
            } else if (Objects.nonNull(mListener)) {
                mListener.onFailed();
            }
        } else if (Objects.nonNull(mListener)) {
            mListener.onFailed();
        }
    }

    public static void setDynamicUserId(String userId) {
        if (isIronSourceClass()) IronSource.setDynamicUserId(userId);
    }

    public static void initAdQuality(Activity activity) {
        if (!isInitAdQuality) {
            IronSourceAdQuality.getInstance().initialize(activity, GTSDK.shared.gameInfo.ironResourceAppKey);
            isInitAdQuality = true;
        }
    }

    public static void validateIntegration(Activity activity) {
        if(!isIronSourceClass()) {
            throw new RuntimeException("Implement IronSource library");
        }
        IntegrationHelper.validateIntegration(activity);
    }

    /**
     * Returns null when no user is logged in, after storing the activity with Utils and posting a
     * hub close and a notice dialog to the main thread.
     */
    private static UserInfo loggedInUser(Activity activity) {
        UserInfo userInfo = GTSDK.currentUserInfo();
        if(Objects.isNull(userInfo)) {
            Utils.setActivity(activity);
            Utils.runOnMainThread(() -> {
                GTSDK.shared.close();
                Utils.showAlert(Utils.getString(R.string.notice),
                        Utils.getString(R.string.needLoginToUseFeatureMessage),
                        Utils.getString(R.string.ok),
                        null);
            });
        }
        return userInfo;
    }

    private static boolean isIronSourceClass() {
        return Utils.isClass("com.ironsource.mediationsdk.IronSource");
    }

    public interface InitIronSourceCallback {
        void onComplete(JSONObject config);
        void onFail();
    }
}
