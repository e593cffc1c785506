package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Opens an order on the payment server with the params the payment flow built and signed.
 */
internal class CreateOrderRequest(
    @Transient private val gameInfo: GameInfo,
    val params: HashMap<String, Any?>
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.payment

    override fun createPayload(): HashMap<String, Any?> = params
}
