package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import vng.com.sdk.VGSDK
import vng.com.sdk.core.data.models.RewardVideo

/**
 * IronSource LevelPlay rewarded videos (the wrapper IronSourceRewardedVideoListener logs for).
 * Everything answers under initIronSource's identifier: status 7 once IronSource has started,
 * then the statuses of the session's rewarded videos (see IronSourceRewardedVideoListener).
 */
class PassSDKEngageWrapper {
    companion object {
        const val TAG = "PassSDKEngageWrapper"
    }

    fun initIronSource(identifier: String) {
        Log.d(TAG, "initIronSource")
        VGSDK.initIronSource(IronSourceRewardedVideoListener(identifier), IronSourceInitListener(identifier))
    }

    fun showRewardedVideo(placementName: String, trackNetworkState: Boolean) {
        Log.d(TAG, "showRewardedVideo $placementName - $trackNetworkState")
        VGSDK.showRewardVideo(RewardVideo(placementName, trackNetworkState))
    }
}
