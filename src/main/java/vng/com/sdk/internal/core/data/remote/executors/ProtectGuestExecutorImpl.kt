package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService

/**
 * Protects the signed-in guest on the login server; the answer is the user, as a login's.
 */
class ProtectGuestExecutorImpl : UserInfoExecutorImpl() {

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.protectGuest(params)
}
