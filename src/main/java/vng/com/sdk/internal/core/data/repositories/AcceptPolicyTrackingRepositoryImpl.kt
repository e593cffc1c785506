/*
 * Passes each policy-acceptance tracking request straight to the executor it was built with and
 * returns that executor's Resource unchanged; RepositoryModule builds it over a new
 * AcceptPolicyTrackingExecutorImpl each time.
 */
package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.domain.remote.executors.AcceptPolicyTrackingRemoteExecutor
import vng.com.sdk.internal.core.domain.repositories.AcceptPolicyTrackingRepository
import vng.com.sdk.internal.core.domain.requests.AcceptPolicyTrackingRequest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Sends policy acceptances to the tracking server through its executor.
 */
internal class AcceptPolicyTrackingRepositoryImpl(
    private val executor: AcceptPolicyTrackingRemoteExecutor
) : AcceptPolicyTrackingRepository() {

    override suspend fun send(request: AcceptPolicyTrackingRequest): Resource<String> =
        executor.executeRequest(request)
}
