/*
 * Asks for the server's clock from the login base URL, sending only the game id.
 */
package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Asks the server's time, for the game.
 */
internal class ConfigTimeRequest(
    @Transient private val gameInfo: GameInfo
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.login

    /**
     * A null gameId leaves an empty payload, because RemoteExecutor.buildPayload drops null
     * values.
     */
    override fun createPayload(): HashMap<String, Any?> = hashMapOf("gameID" to gameInfo.gameId)
}
