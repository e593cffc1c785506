package com.quadeno.passsdk_unity_wrapper.model

class PassISRewardedVideo {
    /**
     * Defaults are status -1 and empty strings until the fields are set. adInfo, message and
     * placement may hold JSON text.
     */
    var rewardedVideoStatus = -1
    var adInfo = ""
    var message = ""
    var placement = ""
}
