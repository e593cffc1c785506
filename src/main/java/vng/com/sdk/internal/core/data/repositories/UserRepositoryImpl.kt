/*
 * Fetches the signed-in user's secure account data by passing the request to its login-server
 * executor and returning the Resource, which may hold null, without change. RepositoryModule
 * builds it over a new SecureAccountExecutorImpl, so this is where the secure-account call runs.
 */
package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.internal.core.data.models.SecureAccount
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.repositories.UserRepository
import vng.com.sdk.internal.core.domain.requests.UserRequest
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * Runs the signed-in user's secure requests through executor (SecureAccountExecutorImpl).
 */
internal class UserRepositoryImpl(
    private val executor: RemoteExecutor<LoginApiService, SecureAccount>
) : UserRepository() {
    override suspend fun fetchUser(request: UserRequest): Resource<SecureAccount?> =
        executor.executeRequest(request)
}
