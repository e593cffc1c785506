/*
 * Sends a batch of log entries, each one a map, to TrackingApiService.passLog in one request. The
 * header map is not sent.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.TrackingApiService
import vng.com.sdk.internal.core.domain.remote.executors.PassLogRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse

class PassLogExecutorImpl : PassLogRemoteExecutor() {

    override fun serviceClass() = TrackingApiService::class.java

    /**
     * The body text is dropped; the returned ApiResponse subclass overrides nothing.
     */
    override fun parseData(response: String) = object : ApiResponse<String>() {}

    override suspend fun callApi(
        service: TrackingApiService,
        header: HashMap<String, Any>,
        params: List<HashMap<String, Any>>
    ): Response<String> {
        return service.passLog(params)
    }
}
