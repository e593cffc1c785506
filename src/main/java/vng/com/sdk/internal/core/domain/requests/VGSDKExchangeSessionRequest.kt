package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Exchanges the resume token and state a login directive's page handed back for the user's
 * session, on the login server.
 */
internal class VGSDKExchangeSessionRequest(
    @Transient private val gameInfo: GameInfo,
    val resumeToken: String,
    val state: String
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.login

    override fun createPayload(): HashMap<String, Any?> =
        hashMapOf("gameID" to gameInfo.gameId, "resumeToken" to resumeToken, "state" to state)
}
