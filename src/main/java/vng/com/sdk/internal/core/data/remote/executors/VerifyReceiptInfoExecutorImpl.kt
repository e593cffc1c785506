/*
 * Sends receipt verification params to PaymentApiService.verifyReceiptInfo and maps the JSON reply
 * to VerifyReceiptInfoResponse with GsonUtils. Failures are tagged as payment-server errors. It is
 * the only executor here that extends NetworkExecutor directly.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.PaymentApiService
import vng.com.sdk.internal.core.domain.remote.executors.NetworkExecutor
import vng.com.sdk.internal.core.domain.remote.responses.VerifyReceiptInfoResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

class VerifyReceiptInfoExecutorImpl : NetworkExecutor() {

    override fun serviceClass() = PaymentApiService::class.java

    override fun errorCodeType() = ErrorCodeType.PAYMENT_SERVER

    /**
     * The header map is not forwarded; only params reach the service.
     */
    override suspend fun callApi(
        service: PaymentApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.verifyReceiptInfo( params)

    override fun parseData(response: String): VerifyReceiptInfoResponse? {
        return GsonUtils.fromJson(response, VerifyReceiptInfoResponse::class.java)
    }
}
