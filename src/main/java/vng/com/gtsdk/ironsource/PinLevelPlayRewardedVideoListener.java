/*
 * Adapts IronSource's rewarded-video callbacks for subclasses. Each final on* method logs its
 * arguments, tagged with its own name, and reposts a matching empty hook to the main thread for
 * subclasses to override. onFailed is not part of the SDK interface; PinIronSource.showVideoAds
 * calls it when it refuses to show an ad, and subclasses receive it as failed().
 */
package vng.com.gtsdk.ironsource;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;

/**
 * The on* methods are final, so a subclass cannot skip the logging or the move to the main thread;
 * it overrides only the plain-named hooks.
 */
public class PinLevelPlayRewardedVideoListener implements LevelPlayRewardedVideoListener {
    @Override
    final public void onAdAvailable(AdInfo adInfo) {
        // adInfo.toString() is called directly, so a null adInfo throws here before the hook is
        // posted.
        printLog("addInfo: " + adInfo.toString());
        Utils.runOnMainThread(() -> adAvailable(adInfo));
    }

    public void adAvailable(AdInfo adInfo) {}

    @Override
    final public void onAdUnavailable() {
        printLog("");
        Utils.runOnMainThread(this::adUnavailable);
    }

    public void adUnavailable() {}

    @Override
    final public void onAdOpened(AdInfo adInfo) {
        printLog("addInfo: " + adInfo.toString());
        Utils.runOnMainThread(() -> adOpened(adInfo));
    }

    public void adOpened(AdInfo adInfo) {}

    @Override
    final public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
        printLog("ironSourceError: " + ironSourceError.toString() + " addInfo: " + adInfo.toString());
        Utils.runOnMainThread(() -> adShowFailed(ironSourceError, adInfo));
    }

    public void adShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {}

    @Override
    final public void onAdClicked(Placement placement, AdInfo adInfo) {
        printLog("placement: " + placement.toString() + " addInfo: " + adInfo.toString());
        Utils.runOnMainThread(() -> adClicked(placement, adInfo));
    }

    public void adClicked(Placement placement, AdInfo adInfo) {}

    @Override
    final public void onAdRewarded(Placement placement, AdInfo adInfo) {
        printLog("placement: " + placement.toString() + " addInfo: " + adInfo.toString());
        Utils.runOnMainThread(() -> adRewarded(placement, adInfo));
    }

    public void adRewarded(Placement placement, AdInfo adInfo) {}

    @Override
    final public void onAdClosed(AdInfo adInfo) {
        printLog("addInfo: " + adInfo.toString());
        Utils.runOnMainThread(() -> adClosed(adInfo));
    }

    public void adClosed(AdInfo adInfo) {}

    final public void onFailed() {
        printLog("");
        Utils.runOnMainThread(this::failed);
    }

    public void failed() {}

    private void printLog(String param) {
        // Frame 0 of the stack trace is printLog itself and frame 1 is its caller, so a log line
        // reads, for example, "onAdClosed addInfo: ...".
        String functionName = new Throwable().getStackTrace()[1].getMethodName();
        Log.d("GTSDK", functionName + " " + param);
    }
}
