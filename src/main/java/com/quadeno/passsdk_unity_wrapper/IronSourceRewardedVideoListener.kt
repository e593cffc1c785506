/*
 * Turns each LevelPlay rewarded-video event into a message for the caller under identifier. Each
 * event except failed() builds a fresh PassISRewardedVideo with a numeric status: 0 available, 1
 * unavailable, 2 opened, 3 show failed, 4 clicked, 5 rewarded, 6 closed. It fills adInfo,
 * placement or message with their own JSON and sends the whole object through sendMessageOk, so
 * even a show failure arrives as a success message. Only failed() sends an error, a PassError. The
 * receiver therefore has to parse adInfo, placement and message a second time.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassISRewardedVideo
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener

class IronSourceRewardedVideoListener(private val identifier: String) : PassLevelPlayRewardedVideoListener() {
    /**
     * Status 3. The ironSourceError object goes into message as JSON, not as plain text as it does
     * in adUnavailable.
     */
    override fun adShowFailed(ironSourceError: IronSourceError?, adInfo: AdInfo?) {
        // Each override that has a base version calls super first, so the base handling runs
        // before the message is sent.
        super.adShowFailed(ironSourceError, adInfo)

        Log.d("PassSDKEngageWrapper", "RewardedVideoListener onAdShowFailed:")

        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 3
        rewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
        rewardedVideo.message = CallbackPayload.gson.toJson(ironSourceError)

        // The fields set above are already JSON, so they end up as escaped strings inside this
        // JSON, e.g. "adInfo":"{\"...\"}", rather than as nested objects.
        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    /**
     * This event sends no status object. It takes the error path with a fixed PassError and has no
     * base call.
     */
    override fun failed() {
        Log.d("PassSDKEngageWrapper", "RewardedVideoListener failed:")

        var data = CallbackPayload.gson.toJson(PassError("RewardedVideoListener failed", null))
        CallbackPayload(identifier, data)
            .sendMessageError()
    }

    override fun adClosed(adInfo: AdInfo?) {
        super.adClosed(adInfo)

        Log.d("PassSDKEngageWrapper", "RewardedVideoListener onAdClosed:")

        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 6
        rewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)

        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    /**
     * Status 4. Only this event and adRewarded also carry the placement.
     */
    override fun adClicked(placement: Placement?, adInfo: AdInfo?) {
        super.adClicked(placement, adInfo)

        Log.d("PassSDKEngageWrapper", "RewardedVideoListener onAdClicked:")

        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 4
        rewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
        rewardedVideo.placement = CallbackPayload.gson.toJson(placement)

        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    override fun adRewarded(placement: Placement?, adInfo: AdInfo?) {
        super.adRewarded(placement, adInfo)

        Log.d("PassSDKEngageWrapper", "RewardedVideoListener onAdRewarded:")

        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 5
        rewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)
        rewardedVideo.placement = CallbackPayload.gson.toJson(placement)

        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    override fun adAvailable(adInfo: AdInfo?) {
        super.adAvailable(adInfo)

        Log.d("PassSDKEngageWrapper", "RewardedVideoListener adAvailable:")

        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 0
        rewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)

        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    /**
     * Status 1. No adInfo is given here, so only the fixed plain-text message is set.
     */
    override fun adUnavailable() {
        super.adUnavailable()

        Log.d("PassSDKEngageWrapper", "RewardedVideoListener onAdUnavailable:")
        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 1
        rewardedVideo.message = "adUnavailable"

        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    override fun adOpened(adInfo: AdInfo?) {
        super.adOpened(adInfo)

        Log.d("PassSDKEngageWrapper", "RewardedVideoListener onAdOpened:")

        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 2
        rewardedVideo.adInfo = CallbackPayload.gson.toJson(adInfo)

        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

}
