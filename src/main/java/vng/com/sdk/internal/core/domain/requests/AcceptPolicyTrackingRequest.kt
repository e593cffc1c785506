package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * The player's acceptance of the data policy, sent to the tracking server with the params the
 * caller built (gameID, userID, platform, deviceModel, timestamp, sig).
 */
internal class AcceptPolicyTrackingRequest(
    val params: HashMap<String, Any?>,
    @Transient private val gameInfo: GameInfo
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.tracking

    override fun createPayload(): HashMap<String, Any?> = params
}
