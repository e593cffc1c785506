package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ApolloAppInboxMessageData

/**
 * Answer of the inbox messages: `data` holds a page of them.
 */
class ApolloAppInboxMessageResponse(
    @SerializedName("data")
    private val page: ApolloAppInboxMessageData? = null
) : BaseResponse<ApolloAppInboxMessageData>() {

    override fun getData(): ApolloAppInboxMessageData = page ?: ApolloAppInboxMessageData()

    override fun hasData(): Boolean = page != null
}
