package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService

/**
 * Makes a new account on the login server; the answer is a user, as a login's.
 */
class RegisterExecutorImpl : UserInfoExecutorImpl() {

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.register(params)
}
