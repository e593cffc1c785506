package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Updates the user's extra info on the login server with the params the caller built.
 */
internal class UpdateExtInfoRequest(
    @Transient private val gameInfo: GameInfo,
    val params: HashMap<String, Any?>
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.login

    override fun createPayload(): HashMap<String, Any?> = params
}
