package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse
import vng.com.sdk.internal.core.enums.ErrorCodeType

/**
 * Deletes an account on the login server; a refusal comes as an error, so the body of a success
 * is not read.
 */
class DeleteAccountExecutorImpl : RemoteExecutor<LoginApiService, String>() {

    override fun serviceClass() = LoginApiService::class.java

    override fun errorCodeType() = ErrorCodeType.LOGIN_SERVER

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.deleteAccount(params)

    override fun parseData(response: String) = object : ApiResponse<String>() {}
}
