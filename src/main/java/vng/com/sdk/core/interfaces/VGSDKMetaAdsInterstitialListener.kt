/*
 * Adds Meta Audience Network interstitial callbacks to the shared listener base. Dismiss and
 * display are logged and broadcast as MetaAudienceNetworkEvent values on "meta_audience_network",
 * and the inherited load, click, impression and error handling stays as it is. Parcelling keeps
 * only one int.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcel
import android.os.Parcelable
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAdListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.domain.usecases.interfaces.MetaAudienceNetworkEvent
import vng.com.sdk.internal.core.helper.extensions.runSafely
import vng.com.sdk.internal.core.SdkCore

open class VGSDKMetaAdsInterstitialListener() : VGSDKMetaAdsListener(), InterstitialAdListener {
    final override fun onInterstitialDismissed(ad: Ad?) {
        // printLog reads the caller's frame, so the log shows onInterstitialDismissed as the
        // method name.
        printLog("addInfo: $ad")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.InterstitialDismissed(ad)), "meta_audience_network")
        }
    }

    final override fun onInterstitialDisplayed(ad: Ad?) {
        printLog("addInfo: $ad")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.InterstitialDisplayed(ad)), "meta_audience_network")
        }
    }

    open fun interstitialDismissed(ad: Ad?) {}

    open fun interstitialDisplayed(ad: Ad?) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    /**
     * Reads the single int written by writeToParcel and returns a fresh base listener, so a
     * subclass sent through a parcel does not come back as that subclass.
     */
    companion object CREATOR: Parcelable.Creator<VGSDKMetaAdsInterstitialListener> {
        override fun createFromParcel(parcel: Parcel): VGSDKMetaAdsInterstitialListener {
            parcel.readInt()
            return VGSDKMetaAdsInterstitialListener()
        }

        override fun newArray(size: Int): Array<VGSDKMetaAdsInterstitialListener?> {
            return arrayOfNulls(size)
        }
    }
}
