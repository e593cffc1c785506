package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A request on the login server about a signed-in user; subclasses build the payload.
 */
internal abstract class UserRequest(
    @Transient private val gameInfo: GameInfo
) : BaseRequest<HashMap<String, Any?>>() {

    fun gameInfo(): GameInfo = gameInfo

    /**
     * As for SocialUserInfoRequest: the SDK follows login directives.
     */
    fun isRedirectEnabled(): Boolean = true

    override fun getUrl(): String = gameInfo.baseUrls.login
}
