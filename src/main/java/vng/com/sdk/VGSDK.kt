package vng.com.sdk

import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The SDK's general entry for games: each member hands on to the SDK core (SdkCore), which must
 * have been started (GTSDK.INIT).
 */
object VGSDK {

    /**
     * The role the player is on now; the app inbox and the in-app messages are that role's.
     */
    @JvmStatic
    fun setGameContext(gameContext: VGSDKGameContext) {
        SdkCore.instance.setGameContext(gameContext)
    }

    /**
     * Starts IronSource LevelPlay (a game whose settings give it an app key): callback hears the
     * start; listener hears the rewarded videos of the session, the first one's availability
     * included.
     */
    @JvmStatic
    fun initIronSource(listener: PassLevelPlayRewardedVideoListener, callback: PassInitIronSourceCallback) {
        SdkCore.instance.initIronSource(listener, callback)
    }

    /**
     * Shows a rewarded video of IronSource, once started; initIronSource's listener hears it.
     */
    @JvmStatic
    fun showRewardVideo(rewardVideo: RewardVideo) {
        SdkCore.instance.showRewardVideo(rewardVideo)
    }
}
