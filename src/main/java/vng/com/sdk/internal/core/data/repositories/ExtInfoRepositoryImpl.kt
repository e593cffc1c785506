/*
 * Forwards each registration-info update to its executor and returns the Resource of ExtInfo
 * without change. The executor is typed only as a login-server RemoteExecutor producing ExtInfo,
 * so any executor of that shape fits; RepositoryModule gives it a fresh one per repository.
 */
package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.repositories.ExtInfoRepository
import vng.com.sdk.internal.core.domain.requests.UpdateExtInfoRequest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Runs the registration info updates through executor (UpdateExtInfoExecutorImpl).
 */
internal class ExtInfoRepositoryImpl(
    private val executor: RemoteExecutor<LoginApiService, ExtInfo>
) : ExtInfoRepository() {
    override suspend fun updateExtInfo(request: UpdateExtInfoRequest): Resource<ExtInfo> =
        executor.executeRequest(request)
}
