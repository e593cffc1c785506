/*
 * Creates a payment order through PaymentApiService.createOrder, maps the JSON reply to
 * CreateOrderResponse and logs the parsed value under the order log tag. errorCodeType tags errors
 * as payment-server errors. Only params reach the service; the header map given to
 * requestCreateOrder is not forwarded.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.PaymentApiService
import vng.com.sdk.internal.core.domain.remote.executors.CreateOrderRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.CreateOrderResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.gson.GsonUtils

open class CreateOrderExecutorImpl : CreateOrderRemoteExecutor() {

    override fun serviceClass() = PaymentApiService::class.java

    companion object {
        suspend fun requestCreateOrder(
            impl: CreateOrderExecutorImpl,
            service: PaymentApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.createOrder( params)
    }

    override fun errorCodeType() = ErrorCodeType.PAYMENT_SERVER

    override suspend fun callApi(
        service: PaymentApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestCreateOrder(this, service, header, params)

    /**
     * The also block only logs and returns the parsed object untouched, so logging never changes
     * what the caller gets. A null from getData() on a parsed reply also prints as null in the
     * message.
     */
    override fun parseData(response: String): CreateOrderResponse? {
        // The safe call logs null instead of throwing when parsing yields nothing.
        return GsonUtils.fromJson(response, CreateOrderResponse::class.java)
            .also { order ->
                SdkLogger.log(
                    SdkLogger.LogTag.orderTag(),
                    "Parsed order response, orderID: ${order?.getData()}",
                )
            }
    }
}
