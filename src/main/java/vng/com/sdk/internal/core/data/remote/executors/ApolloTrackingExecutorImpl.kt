/*
 * Posts a batch of Apollo tracking events, each one a map, in a single call to
 * AppInboxApiService.trackApollo. The header map is not sent.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.executors.ApolloTrackingRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse

class ApolloTrackingExecutorImpl : ApolloTrackingRemoteExecutor() {
    override fun serviceClass() = AppInboxApiService::class.java

    /**
     * The anonymous ApiResponse returns the raw body string from getData, unparsed, so callers see
     * the server text exactly as received.
     */
    override fun parseData(response: String) = object : ApiResponse<String>() {
        override fun getData() = response
    }

    override suspend fun callApi(
        service: AppInboxApiService,
        header: HashMap<String, Any>,
        params: List<HashMap<String, Any>>
    ): Response<String> {
        return service.trackApollo(params)
    }
}
