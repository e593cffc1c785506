package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * One batch of PASS logs for the tracking server.
 */
internal class PassLogRequest(
    @Transient private val gameInfo: GameInfo,
    val trackingData: List<HashMap<String, Any>>
) : BaseRequest<List<HashMap<String, Any>>>() {

    override fun getUrl(): String = gameInfo.baseUrls.tracking

    override fun createPayload(): List<HashMap<String, Any>> = trackingData
}
