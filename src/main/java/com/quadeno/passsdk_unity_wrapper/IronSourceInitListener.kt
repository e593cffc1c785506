/*
 * Reports the end of IronSource initialization to the caller under identifier. Completion is sent
 * as a PassISRewardedVideo, the same status object that IronSourceRewardedVideoListener uses for
 * ad events, so one receiver can read both. Failure goes out as an error carrying a PassError with
 * a fixed message.
 */
package com.quadeno.passsdk_unity_wrapper

import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassISRewardedVideo
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback

class IronSourceInitListener(private val identifier: String): PassInitIronSourceCallback {
    override fun onComplete() {
        val rewardedVideo = PassISRewardedVideo()
        rewardedVideo.rewardedVideoStatus = 7  // 7 marks the initialized status

        var data = CallbackPayload.gson.toJson(rewardedVideo)
        CallbackPayload(identifier, data)
            .sendMessageOk()
    }

    override fun onFail() {
        var data = CallbackPayload.gson.toJson(PassError("initIronSource onFail", null))
        CallbackPayload(identifier, data)
            .sendMessageError()
    }
}
