package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Inbox and in-app message events (maps) for Apollo, sent together.
 */
internal class ApolloTrackingRequest(
    val logs: List<Any>,
    @Transient private val gameInfo: GameInfo
) : BaseRequest<List<Any>>() {

    override fun getUrl(): String = gameInfo.baseUrls.inbox

    override fun createPayload(): List<Any> = logs
}
