/*
 * Receives IronSource LevelPlay rewarded-video callbacks and logs each one with its caller's
 * method name. It then re-emits the callback as an IronSourceEvent broadcast tagged
 * "init_iron_source", sent through BroadcastHelper with the SDK context from SdkCore. The platform
 * callbacks are final, so subclasses cannot change this path. The class is Parcelable, but a
 * parcel carries only one int, so a listener passed through a parcel comes back as a new base
 * instance with no state.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.domain.usecases.interfaces.IronSourceEvent
import vng.com.sdk.internal.core.helper.extensions.runSafely
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.SdkCore

open class PassLevelPlayRewardedVideoListener() : LevelPlayRewardedVideoListener, Parcelable {

    private val TAG = "IronSource-RewardListener"
    /**
     * stackTrace[1] is the frame that called printLog. A call from onAdClosed logs
     * "IronSource-RewardListener", then "\tonAdClosed", then "\tparams: addInfo: ...". With no
     * params, the last line is just "\tparams: ". Calling it through another helper would log that
     * helper's name instead.
     */
    private fun printLog(vararg params: Any?) {
        SdkLogger.log(
            SdkLogger.LogTag.ads(),
            TAG + "\n" +
                    "\t" + Throwable().stackTrace[1].methodName +
                    "\n" + "\tparams: " + params.joinToString()
        )
    }

    final override fun onAdAvailable(adInfo: AdInfo?) {
        printLog("addInfo: $adInfo")
        // The log is written before the broadcast, so it records the callback even when the
        // broadcast step does not complete.
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.AdAvailable(adInfo)), "init_iron_source")
        }
    }

    final override fun onAdUnavailable() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.AdUnavailable), "init_iron_source")
        }
    }

    /**
     * Not an override of the IronSource interface and not final; callers invoke it directly to
     * broadcast IronSourceEvent.Failed.
     */
    fun onFailed() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.Failed), "init_iron_source")
        }
    }

    final override fun onAdClicked(placement: Placement?, adInfo: AdInfo?) {
        printLog("placement: $placement addInfo: $adInfo")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.AdClicked(placement, adInfo)), "init_iron_source")
        }
    }

    final override fun onAdClosed(adInfo: AdInfo?) {
        printLog("addInfo: $adInfo")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.AdClosed(adInfo)), "init_iron_source")
        }
    }

    final override fun onAdOpened(adInfo: AdInfo?) {
        printLog("addInfo: $adInfo")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.AdOpened(adInfo)), "init_iron_source")
        }
    }

    final override fun onAdRewarded(placement: Placement?, adInfo: AdInfo?) {
        printLog("placement: $placement addInfo: $adInfo")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.AdRewarded(placement, adInfo)), "init_iron_source")
        }
    }

    /**
     * Both the error and the ad info travel in AdShowFailed; only their string forms are logged.
     */
    final override fun onAdShowFailed(error: IronSourceError?, adInfo: AdInfo?) {
        printLog("ironSourceError: $error addInfo: $adInfo")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(IronSourceEvent.AdShowFailed(error, adInfo)), "init_iron_source")
        }
    }

    open fun adAvailable(adInfo: AdInfo?) {}

    open fun adClicked(placement: Placement?, adInfo: AdInfo?) {}

    open fun adClosed(adInfo: AdInfo?) {}

    open fun adOpened(adInfo: AdInfo?) {}

    open fun adRewarded(placement: Placement?, adInfo: AdInfo?) {}

    open fun adShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {}

    open fun adUnavailable() {}

    open fun failed() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<PassLevelPlayRewardedVideoListener> {
        /**
         * Always returns a plain PassLevelPlayRewardedVideoListener, whatever subclass was
         * written. It reads one int to stay in step with writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): PassLevelPlayRewardedVideoListener {
            parcel.readInt()
            return PassLevelPlayRewardedVideoListener()
        }

        override fun newArray(size: Int): Array<PassLevelPlayRewardedVideoListener?> {
            return arrayOfNulls(size)
        }
    }
}
