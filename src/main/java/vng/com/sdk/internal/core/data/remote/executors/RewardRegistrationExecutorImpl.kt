/*
 * Registers a reward on the payment server through the executor's hooks: serviceClass names the
 * Retrofit service, callApi sends only the params map to registerReward and leaves the header map
 * out, and parseData reads the body text with Gson as a RewardRegistrationResponse.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.PaymentApiService
import vng.com.sdk.internal.core.domain.remote.executors.RewardRegistrationRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.RewardRegistrationResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Targets the payment server, so errors carry the payment-server error code type.
 */
class RewardRegistrationExecutorImpl : RewardRegistrationRemoteExecutor() {

    override fun serviceClass() = PaymentApiService::class.java

    override fun errorCodeType() = ErrorCodeType.PAYMENT_SERVER

    override suspend fun callApi(
        service: PaymentApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.registerReward(params)

    /**
     * The Gson result is returned as is, so what comes back for empty or malformed body text is
     * whatever GsonUtils.fromJson gives.
     */
    override fun parseData(response: String): RewardRegistrationResponse? {
        return GsonUtils.fromJson(response, RewardRegistrationResponse::class.java)
    }
}
