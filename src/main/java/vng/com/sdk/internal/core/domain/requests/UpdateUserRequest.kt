package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Refreshes a signed-in user's session on the login server (user info with the session).
 */
internal class UpdateUserRequest(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    userInfo: UserInfo
) : BaseUpdateUserRequest(gameInfo, gameConfig, userInfo)
