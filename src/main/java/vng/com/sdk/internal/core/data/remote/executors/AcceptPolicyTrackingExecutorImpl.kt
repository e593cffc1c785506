/*
 * Sends an accept-policy tracking call to TrackingApiService with only the params map. The header
 * map is accepted but not passed to the service.
 */
package vng.com.sdk.internal.core.data.remote.executors

import vng.com.sdk.internal.core.domain.remote.apiService.TrackingApiService
import vng.com.sdk.internal.core.domain.remote.executors.AcceptPolicyTrackingRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse

class AcceptPolicyTrackingExecutorImpl : AcceptPolicyTrackingRemoteExecutor() {
    override fun serviceClass() = TrackingApiService::class.java

    /**
     * The result is an empty ApiResponse subclass that overrides nothing, so the response body
     * text is never stored in it.
     */
    override fun parseData(response: String) = object : ApiResponse<String>() {}

    override suspend fun callApi(
        service: TrackingApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ) = service.acceptPolicy(params)
}
