package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.InAppMessageModel

/**
 * Answer of the waiting in-app messages: `data` is their list.
 */
class ApolloInAppMessageResponse(
    @SerializedName("data")
    private val messages: List<InAppMessageModel>? = null
) : BaseResponse<List<InAppMessageModel>>() {

    override fun getData(): List<InAppMessageModel> = messages.orEmpty()

    override fun hasData(): Boolean = messages != null
}
