/*
 * Wraps the inbox categories answer and hands its `data` list to the executor through the
 * BaseResponse contract.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ApolloAppInboxCategoryData

/**
 * Answer of the inbox categories: `data` is their list.
 */
class ApolloAppInboxCategoryResponse(
    @SerializedName("data")
    private val categories: List<ApolloAppInboxCategoryData>? = null
) : BaseResponse<List<ApolloAppInboxCategoryData>>() {

    /**
     * A missing `data` field gives an empty list, never null.
     */
    override fun getData(): List<ApolloAppInboxCategoryData> = categories.orEmpty()

    /**
     * An empty list still counts as data; only a missing list makes isSuccessful false.
     */
    override fun hasData(): Boolean = categories != null
}
