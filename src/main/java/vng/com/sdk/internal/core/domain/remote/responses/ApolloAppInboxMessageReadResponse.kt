package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ApolloAppInboxMessageReadData

/**
 * Answer of marking a message read: `data` names the message and the unread count left.
 */
class ApolloAppInboxMessageReadResponse(
    @SerializedName("data")
    private val read: ApolloAppInboxMessageReadData? = null
) : BaseResponse<ApolloAppInboxMessageReadData>() {

    override fun getData(): ApolloAppInboxMessageReadData = read ?: ApolloAppInboxMessageReadData()

    override fun hasData(): Boolean = read != null
}
