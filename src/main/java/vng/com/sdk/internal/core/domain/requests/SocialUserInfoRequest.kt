package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType

/**
 * Signs a user in on the login server with a channel's profile; subclasses build the payload.
 */
internal abstract class SocialUserInfoRequest(
    @Transient private val gameInfo: GameInfo,
    private val gameConfig: GameConfig
) : BaseRequest<HashMap<String, Any?>>(), ICreateUserRequest {

    abstract fun getSocialUserInfo(): SocialUserInfo

    abstract fun getLoginType(): LoginType

    fun gameInfo(): GameInfo = gameInfo

    fun gameConfig(): GameConfig = gameConfig

    /**
     * The SDK follows login directives (a redirect URI with a resume token), so its login requests
     * announce the "redirect" capability and sign it.
     */
    fun isRedirectEnabled(): Boolean = true

    override fun getUrl(): String = gameInfo.baseUrls.login
}
