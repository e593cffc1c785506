/*
 * Reads the Apollo discovery answer and falls back to an empty ApolloDiscoveryData when `data` is
 * missing.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData

/**
 * Answer of Apollo discovery: `data` holds the discovery info.
 */
class ApolloDiscoveryResponse(
    @SerializedName("data")
    private val discovery: ApolloDiscoveryData? = null
) : BaseResponse<ApolloDiscoveryData>() {

    override fun getData(): ApolloDiscoveryData = discovery ?: ApolloDiscoveryData()

    /**
     * A missing `data` field makes isSuccessful false even when rc is not negative.
     */
    override fun hasData(): Boolean = discovery != null

    /**
     * Makes the envelope's HTTP status settable, so toErrorResult can report a non-2xx status as
     * Generic.
     */
    fun updateHttpCode(httpCode: Int) = setHttpCode(httpCode)
}
