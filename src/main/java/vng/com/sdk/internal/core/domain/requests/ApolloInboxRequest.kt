package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * A request on the player's app inbox: it carries the discovery info Apollo discovery answered
 * as its bearer token.
 */
internal abstract class ApolloInboxRequest(
    @Transient private val gameInfo: GameInfo,
    @Transient private val discoveryInfo: String
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.inbox

    override fun createHeaders(): HashMap<String, Any> = hashMapOf("Authorization" to "Bearer $discoveryInfo")

    override fun createPayload(): HashMap<String, Any?> = hashMapOf()
}

internal class ApolloMessageCountRequest(gameInfo: GameInfo, discoveryInfo: String) :
    ApolloInboxRequest(gameInfo, discoveryInfo)

internal class ApolloInAppMessageRequest(gameInfo: GameInfo, discoveryInfo: String) :
    ApolloInboxRequest(gameInfo, discoveryInfo)

internal class ApolloAppInboxCategoryRequest(gameInfo: GameInfo, discoveryInfo: String) :
    ApolloInboxRequest(gameInfo, discoveryInfo)

/**
 * One page of messages (from 1), of one category or of all when categoryId is null.
 */
internal class ApolloAppInboxMessageRequest(
    gameInfo: GameInfo,
    discoveryInfo: String,
    val page: Int,
    val categoryId: String? = null
) : ApolloInboxRequest(gameInfo, discoveryInfo) {

    override fun createPayload(): HashMap<String, Any?> = hashMapOf("page" to page, "category" to categoryId)
}

internal class ApolloAppInboxMessageReadRequest(
    gameInfo: GameInfo,
    discoveryInfo: String,
    val messageId: String
) : ApolloInboxRequest(gameInfo, discoveryInfo) {

    override fun createPayload(): HashMap<String, Any?> = hashMapOf("messageId" to messageId)
}
