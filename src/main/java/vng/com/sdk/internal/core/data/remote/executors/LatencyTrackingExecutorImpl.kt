/*
 * Sends a latency tracking call through ConfigApiService.trackLatency with header and params
 * unchanged. callApi routes it through the companion's requestLatencyTracking.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.ConfigApiService
import vng.com.sdk.internal.core.domain.remote.executors.LatencyTrackingRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse

open class LatencyTrackingExecutorImpl : LatencyTrackingRemoteExecutor() {
    override fun serviceClass() = ConfigApiService::class.java

    /**
     * Returns an empty ApiResponse subclass, so the reply body is not kept in the result.
     */
    override fun parseData(response: String) = object : ApiResponse<String>() {}

    override suspend fun callApi(
        service: ConfigApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> {
        return requestLatencyTracking(this, service, header, params)
    }

    companion object {
        /**
         * Receives this executor as impl; the service gets only header and params.
         */
        suspend fun requestLatencyTracking(
            impl: LatencyTrackingExecutorImpl,
            service: ConfigApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ) = service.trackLatency(header, params)
    }
}
