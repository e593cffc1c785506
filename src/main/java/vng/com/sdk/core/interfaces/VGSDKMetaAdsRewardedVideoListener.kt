package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.RewardedVideoAdExtendedListener
import com.facebook.ads.S2SRewardedVideoAdListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.domain.usecases.interfaces.MetaAudienceNetworkEvent
import vng.com.sdk.internal.core.helper.extensions.runSafely
import vng.com.sdk.internal.core.SdkCore

/**
 * Adds the rewarded video callbacks, the server-to-server reward's included, on top of the shared
 * Meta ad callbacks. Like those, they are final and only rebroadcast on "meta_audience_network".
 */
open class VGSDKMetaAdsRewardedVideoListener() : VGSDKMetaAdsListener(), S2SRewardedVideoAdListener,
    RewardedVideoAdExtendedListener {

    /**
     * The same state-named events as the rewarded interstitial's: closed sends Ready, completed
     * sends Paused, server failure sends Idle and server success sends Loading. A video screen
     * destroyed before it was closed sends Stopped.
     */
    final override fun onRewardedVideoClosed() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Ready), "meta_audience_network")
        }
    }

    final override fun onRewardedVideoCompleted() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Paused), "meta_audience_network")
        }
    }

    final override fun onRewardedVideoActivityDestroyed() {
        printLog()
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Stopped), "meta_audience_network")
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

    /**
     * Empty defaults, for the receiver of the events above to call.
     */
    open fun rewardedVideoClosed() {}

    open fun rewardedVideoCompleted() {}

    open fun rewardedVideoActivityDestroyed() {}

    open fun rewardServerFailed() {}

    open fun rewardServerSuccess() {}

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only a placeholder int is written, so no subclass state is parcelled.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    companion object CREATOR : Parcelable.Creator<VGSDKMetaAdsRewardedVideoListener> {
        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsRewardedVideoListener {
            parcel.readInt()
            return VGSDKMetaAdsRewardedVideoListener()
        }

        override fun newArray(size: Int): Array<VGSDKMetaAdsRewardedVideoListener?> {
            return arrayOfNulls(size)
        }
    }
}
