/*
 * Passes an order's game info and params straight into a CreateOrderRequest and returns the
 * executor's result, with no retry or caching.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.domain.remote.executors.CreateOrderRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.CreateOrderRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateOrderUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateOrderUseCaseParam

/**
 * Opens an order on the payment server; the result is the order id.
 */
internal class CreateOrderUseCaseImpl(
    private val executor: CreateOrderRemoteExecutor
) : CreateOrderUseCase() {

    override suspend fun buildRequest(useCaseParam: CreateOrderUseCaseParam) =
        CreateOrderRequest(useCaseParam.gameInfo, useCaseParam.params)

    /**
     * Every failure kind from the executor reaches the caller as is; only Success carries the
     * order id.
     */
    override suspend fun executeRequest(request: CreateOrderRequest): Resource<Long> =
        executor.executeRequest(request)
}
