package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService

/**
 * As UserInfoExecutorImpl (the answer is the user), for the session exchange.
 */
open class SessionExchangeExecutorImpl : UserInfoExecutorImpl() {

    override suspend fun callApi(
        service: LoginApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = service.exchangeSession(params)
}
