package vng.com.sdk.internal.core.social

import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.ActivityHelper

/**
 * The social channels the SDK runs itself, Facebook and Instagram, each through its
 * [SocialHandler]. Other sign-in channels of the game settings run outside it.
 */
@Singleton
internal class SocialManager @Inject constructor(
    gameInfo: GameInfo,
    activityHelper: ActivityHelper
) {

    private val handlers: Map<SocialType, SocialHandler> = mapOf(
        SocialType.FACEBOOK to FacebookHandler(gameInfo, activityHelper),
        SocialType.INSTAGRAM to InstagramHandler(activityHelper)
    )

    fun getSupportedSocials(): Set<SocialType> = handlers.keys

    fun getHandler(socialType: SocialType): SocialHandler? = handlers[socialType]

    /**
     * Whether a channel of the game settings can run, and why not; a channel the SDK does not run
     * has nothing to check here.
     */
    fun validate(socialType: SocialType): Pair<Boolean, String> = handlers[socialType]?.validate() ?: Pair(true, "")
}
