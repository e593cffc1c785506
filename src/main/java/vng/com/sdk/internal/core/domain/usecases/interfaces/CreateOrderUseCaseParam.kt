package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.CreateOrderRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * An order to open, with the params the payment flow built and signed.
 */
internal data class CreateOrderUseCaseParam(
    val gameInfo: GameInfo,
    val params: HashMap<String, Any?>
) : UseCaseParam<CreateOrderRequest>()
