package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Signs a user in on the login server with an account and its password, which the profile
 * carries as its userID and userToken. getValidationMessage tells what the player still has to
 * give before the request is sent; null when nothing is missing.
 */
internal abstract class EmailPasswordUserRequest(
    gameInfo: GameInfo,
    gameConfig: GameConfig
) : SocialUserInfoRequest(gameInfo, gameConfig) {

    fun username(): String = getSocialUserInfo().userID.orEmpty()

    fun password(): String = getSocialUserInfo().userToken.orEmpty()

    open fun getValidationMessage(): String? = null
}
