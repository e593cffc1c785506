package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.domain.remote.executors.PassLogRemoteExecutor
import vng.com.sdk.internal.core.domain.repositories.PassLogRepository
import vng.com.sdk.internal.core.domain.requests.PassLogRequest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Sends batches of PASS logs to the tracking server through its executor.
 */
internal class PassLogRepositoryImpl(
    private val executor: PassLogRemoteExecutor
) : PassLogRepository() {

    override suspend fun sendPassLog(request: PassLogRequest): Resource<String> =
        executor.executeRequest(request)
}
