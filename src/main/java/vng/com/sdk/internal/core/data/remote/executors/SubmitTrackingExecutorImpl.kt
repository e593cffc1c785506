/*
 * Submits a tracking entry by sending the params map to TrackingApiService.sendLog, the same
 * endpoint SendLogExecutorImpl calls. Headers are not sent.
 */
package vng.com.sdk.internal.core.data.remote.executors

import vng.com.sdk.internal.core.domain.remote.apiService.TrackingApiService
import vng.com.sdk.internal.core.domain.remote.executors.SubmitTrackingRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse

class SubmitTrackingExecutorImpl : SubmitTrackingRemoteExecutor() {
    override fun serviceClass() = TrackingApiService::class.java

    /**
     * The reply body is discarded by returning an empty ApiResponse subclass.
     */
    override fun parseData(response: String) = object : ApiResponse<String>() {}

    override suspend fun callApi(
        service: TrackingApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ) = service.sendLog(params)
}
