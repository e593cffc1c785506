package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName

/**
 * Answer of an order: `data` is the order id.
 */
class CreateOrderResponse(
    @SerializedName("data")
    private val orderId: Long? = null
) : BaseResponse<Long>() {

    override fun getData(): Long = orderId ?: 0L

    override fun hasData(): Boolean = orderId != null
}
