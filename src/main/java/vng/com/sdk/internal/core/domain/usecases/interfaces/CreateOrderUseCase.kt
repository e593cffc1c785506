/*
 * Fixes UseCase to a Long result for order creation from a CreateOrderRequest and
 * CreateOrderUseCaseParam.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.CreateOrderRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Spreading repositories hands the base constructor the same repositories one by one.
 */
internal abstract class CreateOrderUseCase(
        vararg override var repositories: Repository
) : UseCase<Long, HashMap<String, Any>, CreateOrderRequest, CreateOrderUseCaseParam>(*repositories)
