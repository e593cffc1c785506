/*
 * Base for Meta Audience Network ad listeners: each SDK callback logs through printLog and
 * broadcasts a matching MetaAudienceNetworkEvent on "meta_audience_network", using the SDK context
 * from SdkCore. onAdLoaded is the only callback not marked final, so a subclass may override it
 * and replace the broadcast unless it calls super. Parcelable is declared here, and each concrete
 * subclass supplies its own parcel code.
 */
package vng.com.sdk.core.interfaces

import android.os.Parcelable
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.domain.usecases.interfaces.MetaAudienceNetworkEvent
import vng.com.sdk.internal.core.helper.extensions.runSafely
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.SdkCore

abstract class VGSDKMetaAdsListener : AdListener, Parcelable {
    private val TAG = "VGSDKMetaAdsListener"
    /**
     * Only the placement id and the error code and message are logged, while the full ad and error
     * objects go into the Error event. A null ad or error logs "null".
     */
    final override fun onError(ad: Ad?, adError: AdError?) {
        val placementID = ad?.placementId
        val errorCode = adError?.errorCode
        val errorMessage = adError?.errorMessage
        printLog("addInfo: $placementID adError: $errorCode $errorMessage")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.Error(ad, adError)), "meta_audience_network")
        }
    }

    final override fun onAdClicked(ad: Ad?) {
        printLog("addInfo: $ad")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.AdClicked(ad)), "meta_audience_network")
        }
    }

    override fun onAdLoaded(ad: Ad?) {
        printLog("addInfo: $ad")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.AdLoaded(ad)), "meta_audience_network")
        }
    }

    final override fun onLoggingImpression(ad: Ad?) {
        printLog("addInfo: $ad")
        runSafely {
            BroadcastHelper.getInstance(SdkCore.contextSDK)
                .sendBroadcast(BroadcastPayload(MetaAudienceNetworkEvent.LoggingImpression(ad)), "meta_audience_network")
        }
    }

    open fun error(ad: Ad?, adError: AdError?) {}

    open fun adClicked(ad: Ad?) {}

    open fun adLoaded(ad: Ad?) {}

    open fun loggingImpression(ad: Ad?) {}

    /**
     * Internal, so subclasses in this module reuse it. stackTrace[1] is whichever callback called
     * it, so a call from onAdClicked logs "VGSDKMetaAdsListener", "\tonAdClicked", "\tparams:
     * addInfo: ...". The tag stays this class's TAG even for subclasses, because TAG is private
     * here.
     */
    internal fun printLog(vararg params: Any?) {
        SdkLogger.log(
            SdkLogger.LogTag.ads(),
            TAG + "\n" +
                    "\t" + Throwable().stackTrace[1].methodName +
                    "\n" + "\tparams: " + params.joinToString()
        )
    }
}
