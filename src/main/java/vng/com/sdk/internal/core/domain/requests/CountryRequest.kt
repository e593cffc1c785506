package vng.com.sdk.internal.core.domain.requests

import java.util.Locale
import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Asks the login server where the player connects from, with the device's language. With isRetry
 * a failed request is tried again.
 */
internal class CountryRequest(
    @Transient private val gameInfo: GameInfo,
    @Transient val isRetry: Boolean = false
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.login

    override fun createPayload(): HashMap<String, Any?> =
        hashMapOf("gameID" to gameInfo.gameId, "lang" to Locale.getDefault().language)
}
