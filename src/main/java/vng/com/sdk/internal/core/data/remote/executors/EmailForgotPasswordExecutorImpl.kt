/*
 * Asks the login service to send a forgot-password email using only the params map. The JSON reply
 * is mapped to EmailForgotPasswordResponse with GsonUtils. Errors are tagged with
 * ErrorCodeType.LOGIN_SERVER, and callApi calls the service directly with no companion step.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.EmailForgotPasswordRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.EmailForgotPasswordResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.helper.gson.GsonUtils

class EmailForgotPasswordExecutorImpl : EmailForgotPasswordRemoteExecutor() {

    override fun serviceClass() = LoginApiService::class.java

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.sendForgotPasswordEmail(params)

    /**
     * A null from GsonUtils.fromJson passes through unchanged.
     */
    override fun parseData(response: String): EmailForgotPasswordResponse? {
        return GsonUtils.fromJson(response, EmailForgotPasswordResponse::class.java)
    }
}
