/*
 * Extends the Meta ads listener base with server-side rewarded-interstitial callbacks. Each one is
 * logged with its method name and broadcast as a MetaAudienceNetworkEvent on
 * "meta_audience_network", alongside the inherited load, click, impression and error events. None
 * of these callbacks carries an ad, so printLog is called with no params. Parcelling writes one
 * int and rebuilds a fresh base instance.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.S2SRewardedInterstitialAdListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.domain.usecases.interfaces.MetaAudienceNetworkEvent
import vng.com.sdk.internal.core.helper.extensions.runSafely
import vng.com.sdk.internal.core.SdkCore

open class VGSDKMetaAdsRewardedInterstitialListener() : VGSDKMetaAdsListener(), S2SRewardedInterstitialAdListener {

    /**
     * Final, so a subclass cannot change which event goes out; the event objects used here take no
     * arguments.
     */
    final override fun onRewardedInterstitialClosed() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Ready), "meta_audience_network")
        }
    }

    final override fun onRewardedInterstitialCompleted() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Paused), "meta_audience_network")
        }
    }

    final override fun onRewardServerFailed() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Idle), "meta_audience_network")
        }
    }

    final override fun onRewardServerSuccess() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Loading), "meta_audience_network")
        }
    }

    open fun rewardedInterstitialClosed() {}

    open fun rewardedInterstitialCompleted() {}

    open fun rewardServerFailed() {}

    open fun rewardServerSuccess() {}

    /**
     * Returns 0: nothing written to the parcel is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR: Parcelable.Creator<VGSDKMetaAdsRewardedInterstitialListener> {
        /**
         * Returns a new VGSDKMetaAdsRewardedInterstitialListener even when a subclass was written,
         * after reading the int that writeToParcel put in.
         */
        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsRewardedInterstitialListener {
            parcel.readInt()
            return VGSDKMetaAdsRewardedInterstitialListener()
        }

        override fun newArray(size: Int): Array<VGSDKMetaAdsRewardedInterstitialListener?> {
            return arrayOfNulls(size)
        }
    }
}
