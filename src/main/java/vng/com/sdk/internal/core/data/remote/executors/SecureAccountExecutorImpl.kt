/*
 * Secures an account through the login server's Retrofit service: serviceClass picks
 * LoginApiService, callApi hands the params map to secureAccount, and parseData reads the body
 * text with Gson into the custom response type. Failures are tagged with the login server's error
 * code type.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.data.models.SecureAccount
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.SecureAccountCustomResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Secures an account on the login server; the answer's "data" is the secure service's own answer,
 * as a JSON string (SecureAccountCustomResponse).
 */
class SecureAccountExecutorImpl : RemoteExecutor<LoginApiService, SecureAccount>() {

    override fun serviceClass() = LoginApiService::class.java

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    /**
     * The header map is taken only to match the base signature; it is not sent, so only params
     * reach secureAccount.
     */
    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.secureAccount(params)

    override fun parseData(response: String): SecureAccountCustomResponse? =
        GsonUtils.fromJson(response, SecureAccountCustomResponse::class.java)
}
