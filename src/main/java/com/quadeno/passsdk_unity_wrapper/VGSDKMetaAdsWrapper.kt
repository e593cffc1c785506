/*
 * Shows ads through VGSDKMetaAds and relays each listener event back as a JSON payload. Each show
 * method prefixes the caller's identifier with "dnr-" and passes in an anonymous listener. Each
 * override serializes its event with CallbackPayload.gson. Failures become a PassError sent with
 * sendMessageError, and other events become a VGSDKMetaAdsCallback with a numeric status, sent
 * with sendMessageOk. All events of one show call go out under the same prefixed identifier, so
 * the receiver tells them apart by status or by the ok/error path. Status numbers differ by ad
 * kind: adLoaded is 2 for interstitials but 1 for both rewarded kinds.
 */
package com.quadeno.passsdk_unity_wrapper

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.VGSDKMetaAdsCallback
import vng.com.sdk.VGSDKMetaAds
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener

class VGSDKMetaAdsWrapper {
    val tag = "VGSDKMetaAdsWrapper"

    /**
     * Shows an interstitial for placementId. The statuses sent are 0 displayed, 1 dismissed, 2
     * loaded, 3 clicked and 4 impression logged, and failures use the error path.
     */
    fun showInterstitial(
        placementId: String,
        identifier: String,
    ) {
        // For identifier "abc" this gives "dnr-abc", and every callback below reuses that value.
        val doNotRemoveIdentifier = "dnr-$identifier"
        // A new listener object is created on each call, so separate show calls each keep their
        // own identifier in their closures.
        VGSDKMetaAds.showInterstitial(placementId, object : VGSDKMetaAdsInterstitialListener() {
            override fun error(ad: Ad?, adError: AdError?) {
                // When adError is null, PassError gets a null message and a null code. The payload
                // is sent before the base listener's error runs.
                CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(PassError(adError?.errorMessage, adError?.errorCode))).sendMessageError()
                super.error(ad, adError)
            }

            override fun interstitialDisplayed(ad: Ad?) {
                CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                    status = 0
                    // adInfo is the ad's placementId, or an empty string when the SDK passes a
                    // null ad.
                    adInfo = ad?.placementId ?: ""
                })).sendMessageOk()
                // Each override calls the base listener implementation only after it has sent its
                // own payload.
                super.interstitialDisplayed(ad)

            }

            override fun interstitialDismissed(ad: Ad?) {
                CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                    status = 1
                    adInfo = ad?.placementId ?: ""
                })).sendMessageOk()
                super.interstitialDismissed(ad)
            }

            override fun adLoaded(ad: Ad?) {
                CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                    status = 2
                    adInfo = ad?.placementId ?: ""
                })).sendMessageOk()
                super.adLoaded(ad)
            }

            override fun adClicked(ad: Ad?) {
                CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                    status = 3
                    adInfo = ad?.placementId ?: ""
                })).sendMessageOk()
                super.adClicked(ad)
            }

            override fun loggingImpression(ad: Ad?) {
                CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                    status = 4
                    adInfo = ad?.placementId ?: ""
                })).sendMessageOk()
                super.loggingImpression(ad)
            }
        })
    }

    /**
     * Shows a rewarded video, passing userId and currency to VGSDKMetaAds unchanged. The statuses
     * sent are 0 reward server success, 1 loaded, 2 clicked, 3 impression, 4 activity destroyed, 5
     * closed and 6 completed.
     */
    fun showRewardedVideo(
        placementId: String,
        userId: String,
        currency: String,
        identifier: String,
    ) {
        val doNotRemoveIdentifier = "dnr-$identifier"
        VGSDKMetaAds.showRewardedVideo(
            placementId,
            userId,
            currency,
            object : VGSDKMetaAdsRewardedVideoListener() {
                override fun error(ad: Ad?, adError: AdError?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(PassError(adError?.errorMessage, adError?.errorCode))).sendMessageError()
                    super.error(ad, adError)
                }

                override fun rewardServerFailed() {
                    // No AdError is available for this event, so a fixed message and code -1 are
                    // reported through the error path.
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(PassError("rewardServerFailed", -1))).sendMessageError()
                    super.rewardServerFailed()
                }

                override fun rewardServerSuccess() {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        // Only status is set here, so adInfo keeps whatever default
                        // VGSDKMetaAdsCallback has. The same holds for every override without an
                        // Ad parameter.
                        status = 0
                    })).sendMessageOk()
                    super.rewardServerSuccess()
                }

                override fun adLoaded(ad: Ad?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 1
                        adInfo = ad?.placementId ?: ""
                    })).sendMessageOk()
                    super.adLoaded(ad)
                }

                override fun adClicked(ad: Ad?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 2
                        adInfo = ad?.placementId ?: ""
                    })).sendMessageOk()
                    super.adClicked(ad)
                }

                override fun loggingImpression(ad: Ad?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 3
                        adInfo = ad?.placementId ?: ""
                    })).sendMessageOk()
                    super.loggingImpression(ad)
                }

                override fun rewardedVideoActivityDestroyed() {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 4
                    })).sendMessageOk()
                    super.rewardedVideoActivityDestroyed()
                }

                override fun rewardedVideoClosed() {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 5
                    })).sendMessageOk()
                    super.rewardedVideoClosed()
                }

                override fun rewardedVideoCompleted() {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 6
                    })).sendMessageOk()
                    super.rewardedVideoCompleted()
                }
            })
    }

    /**
     * Follows the same reward flow as showRewardedVideo, but for rewarded interstitials. Statuses
     * 0 through 3 mean the same, then 4 is closed and 5 is completed, and there is no
     * activity-destroyed event.
     */
    fun showRewardedInterstitial(
        placementId: String,
        userId: String,
        currency: String,
        identifier: String,
    ) {
        val doNotRemoveIdentifier = "dnr-$identifier"
        VGSDKMetaAds.showRewardedInterstitial(
            placementId,
            userId,
            currency,
            object : VGSDKMetaAdsRewardedInterstitialListener() {
                override fun error(ad: Ad?, adError: AdError?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(PassError(adError?.errorMessage, adError?.errorCode))).sendMessageError()
                    super.error(ad, adError)
                }

                override fun rewardServerFailed() {
                    // Reported with the same fixed message and -1 code as in showRewardedVideo.
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(PassError("rewardServerFailed", -1))).sendMessageError()
                    super.rewardServerFailed()
                }

                override fun rewardServerSuccess() {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 0
                    })).sendMessageOk()
                    super.rewardServerSuccess()
                }

                override fun adLoaded(ad: Ad?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 1
                        adInfo = ad?.placementId ?: ""
                    })).sendMessageOk()
                    super.adLoaded(ad)
                }

                override fun adClicked(ad: Ad?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 2
                        adInfo = ad?.placementId ?: ""
                    })).sendMessageOk()
                    super.adClicked(ad)
                }

                override fun loggingImpression(ad: Ad?) {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 3
                        adInfo = ad?.placementId ?: ""
                    })).sendMessageOk()
                    super.loggingImpression(ad)
                }

                override fun rewardedInterstitialClosed() {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        // Status 4 means closed here, but activity destroyed for rewarded video
                        // and impression logged for interstitials. A receiver must know which show
                        // call an identifier came from to read it.
                        status = 4
                    })).sendMessageOk()
                    super.rewardedInterstitialClosed()
                }

                override fun rewardedInterstitialCompleted() {
                    CallbackPayload(doNotRemoveIdentifier, CallbackPayload.gson.toJson(VGSDKMetaAdsCallback().apply {
                        status = 5
                    })).sendMessageOk()
                    super.rewardedInterstitialCompleted()
                }
            })
    }
}
