package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ApolloMessageCountData

/**
 * Answer of the unread message count: `data` holds the count.
 */
class ApolloMessageCountResponse(
    @SerializedName("data")
    private val count: ApolloMessageCountData? = null
) : BaseResponse<ApolloMessageCountData>() {

    override fun getData(): ApolloMessageCountData = count ?: ApolloMessageCountData()

    override fun hasData(): Boolean = count != null
}
