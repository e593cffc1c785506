/*
 * Declares the suspend contract for the order, receipt and reward server calls, one abstract
 * method for each. Every method takes its own request object and returns the outcome wrapped in
 * Resource.
 */
package vng.com.sdk.internal.core.domain.repositories

import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.data.repositories.BaseRepository
import vng.com.sdk.internal.core.domain.requests.CreateOrderRequest
import vng.com.sdk.internal.core.domain.requests.ReceiptInfoRequest
import vng.com.sdk.internal.core.domain.requests.RewardRegistrationRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal abstract class OrderRepository: BaseRepository(){
    /**
     * The created order comes back as a plain Long, not as a model.
     */
    abstract suspend fun createOrder(request: CreateOrderRequest): Resource<Long>
    abstract suspend fun verifyReceipt(request: ReceiptInfoRequest): Resource<ReceiptInfo>
    abstract suspend fun registerReward(request: RewardRegistrationRequest): Resource<String>
}
