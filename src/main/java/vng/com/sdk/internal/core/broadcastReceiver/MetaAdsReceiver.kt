/*
 * Routes each payload's MetaAudienceNetworkEvent to the listener set by setListener. That listener
 * is read once per payload and cast to the interstitial, rewarded-video and rewarded-interstitial
 * sub-interfaces, and a sub-interface hook fires only when the listener implements it. onReceive
 * returns true only for Error and for close events that reached a listener of the matching kind.
 * Every other event, and data of any other type, gives false.
 */
package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.internal.core.domain.usecases.interfaces.MetaAudienceNetworkEvent

/**
 * A Meta Audience Network ad's events ("meta_audience_network"), as the VGSDKMetaAds listeners
 * rebroadcast them. Payload data: a MetaAudienceNetworkEvent, turned into the listener's hook for
 * it (Ready: closed, Paused: completed, Idle: reward server failed, Loading: reward server
 * succeeded, Stopped: video screen destroyed). An error or the ad's close is its last event.
 */
class MetaAdsReceiver(key: String) : AppEventReceiver(key) {

    private var listener: VGSDKMetaAdsListener? = null

    fun setListener(listener: VGSDKMetaAdsListener) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        // Data that is not a MetaAudienceNetworkEvent, null included, returns false without
        // touching the listener.
        val event = payload.data as? MetaAudienceNetworkEvent ?: return false
        // Copied to a local so one snapshot serves every cast and call for this payload, even if
        // setListener replaces the field meanwhile.
        val listener = listener
        // Each cast gives null when the listener lacks that kind, so an interstitial-only listener
        // turns every rewarded hook below into a no-op.
        val interstitial = listener as? VGSDKMetaAdsInterstitialListener
        val rewardedVideo = listener as? VGSDKMetaAdsRewardedVideoListener
        val rewardedInterstitial = listener as? VGSDKMetaAdsRewardedInterstitialListener
        when (event) {
            is MetaAudienceNetworkEvent.Error -> {
                listener?.error(event.adInfo, event.adError)
                // An error returns true even when no listener is set.
                return true
            }
            is MetaAudienceNetworkEvent.AdLoaded -> listener?.adLoaded(event.adInfo)
            is MetaAudienceNetworkEvent.AdClicked -> listener?.adClicked(event.adInfo)
            is MetaAudienceNetworkEvent.LoggingImpression ->
                listener?.loggingImpression(event.adInfo)
            is MetaAudienceNetworkEvent.InterstitialDisplayed ->
                interstitial?.interstitialDisplayed(event.adInfo)
            is MetaAudienceNetworkEvent.InterstitialDismissed -> {
                interstitial?.interstitialDismissed(event.adInfo)
                // True only if an interstitial listener got the dismissal; a rewarded-video
                // listener gets no call and false.
                return interstitial != null
            }
            MetaAudienceNetworkEvent.Ready -> {
                rewardedVideo?.rewardedVideoClosed()
                rewardedInterstitial?.rewardedInterstitialClosed()
                // A listener implementing both rewarded kinds gets both closed hooks.
                return rewardedVideo != null || rewardedInterstitial != null
            }
            // Paused, Idle and Loading notify the listener but fall through to the false at the
            // end.
            MetaAudienceNetworkEvent.Paused -> {
                rewardedVideo?.rewardedVideoCompleted()
                rewardedInterstitial?.rewardedInterstitialCompleted()
            }
            MetaAudienceNetworkEvent.Idle -> {
                rewardedVideo?.rewardServerFailed()
                rewardedInterstitial?.rewardServerFailed()
            }
            MetaAudienceNetworkEvent.Loading -> {
                rewardedVideo?.rewardServerSuccess()
                rewardedInterstitial?.rewardServerSuccess()
            }
            MetaAudienceNetworkEvent.Stopped -> {
                rewardedVideo?.rewardedVideoActivityDestroyed()
                // Stopped reaches only rewarded-video listeners; a rewarded-interstitial listener
                // gets nothing and false.
                return rewardedVideo != null
            }
            else -> return false
        }
        return false
    }
}
