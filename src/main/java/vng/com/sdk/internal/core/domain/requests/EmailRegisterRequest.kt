package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Makes a new email account on the login server, signed in at once: the same fields as the
 * email login (BaseCreateEmailUserRequest), sent to the register path.
 */
internal class EmailRegisterRequest(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    socialUserInfo: SocialUserInfo,
) : BaseCreateEmailUserRequest(gameInfo, gameConfig, socialUserInfo)
