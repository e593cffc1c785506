package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Has the payment server verify a store receipt, with the params of one product as the payment
 * flow built and signed them (receipt, receiptSign, purchaseToken, orderNumber, productID, ts,
 * sig, ...).
 */
internal class ReceiptInfoRequest(
    @Transient private val gameInfo: GameInfo,
    val params: HashMap<String, Any?>
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.payment

    override fun createPayload(): HashMap<String, Any?> = params
}
