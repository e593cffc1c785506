package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.ReceiptInfoRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * A store receipt to verify, as the params of one product the payment flow built and signed.
 */
internal data class VerifyReceiptInfoUseCaseParam(
    val gameInfo: GameInfo,
    val params: HashMap<String, Any?>
) : UseCaseParam<ReceiptInfoRequest>()
