package vng.com.sdk

import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.internal.core.SdkCore

/**
 * Meta Audience Network ads: each call loads the placement's ad and shows it once loaded; the
 * listener hears each of the ad's events, or the error when none could be loaded.
 */
object VGSDKMetaAds {

    @JvmStatic
    fun showInterstitial(placementId: String, listener: VGSDKMetaAdsInterstitialListener) {
        SdkCore.instance.showMetaInterstitial(placementId, listener)
    }

    /**
     * userId and currency go with the server-to-server reward.
     */
    @JvmStatic
    fun showRewardedVideo(placementId: String, userId: String, currency: String, listener: VGSDKMetaAdsRewardedVideoListener) {
        SdkCore.instance.showMetaRewardedVideo(placementId, userId, currency, listener)
    }

    @JvmStatic
    fun showRewardedInterstitial(placementId: String, userId: String, currency: String, listener: VGSDKMetaAdsRewardedInterstitialListener) {
        SdkCore.instance.showMetaRewardedInterstitial(placementId, userId, currency, listener)
    }
}
