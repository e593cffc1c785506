/*
 * Sends one log entry's params map to TrackingApiService.sendLog without the header map, and keeps
 * no part of the reply body.
 */
package vng.com.sdk.internal.core.data.remote.executors

import vng.com.sdk.internal.core.domain.remote.apiService.TrackingApiService
import vng.com.sdk.internal.core.domain.remote.executors.SendLogRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse

class SendLogExecutorImpl : SendLogRemoteExecutor() {
    override fun serviceClass() = TrackingApiService::class.java

    /**
     * An empty ApiResponse subclass is returned; the response string is not read.
     */
    override fun parseData(response: String) = object : ApiResponse<String>() {}

    override suspend fun callApi(
        service: TrackingApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ) = service.sendLog(params)
}
