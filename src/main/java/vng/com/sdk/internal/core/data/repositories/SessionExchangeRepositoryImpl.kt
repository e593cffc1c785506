/*
 * Exchanges a session by handing the request to an HttpExecutor and returning its Resource, whose
 * UserInfo may be null, as is. RepositoryModule gives it a new SessionExchangeExecutorImpl, whose
 * answer is read as a user.
 */
package vng.com.sdk.internal.core.data.repositories

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.remote.executors.HttpExecutor
import vng.com.sdk.internal.core.domain.repositories.SessionExchangeRepository
import vng.com.sdk.internal.core.domain.requests.VGSDKExchangeSessionRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal class SessionExchangeRepositoryImpl(private val executor: HttpExecutor) : SessionExchangeRepository() {
    override suspend fun exchangeSession(request: VGSDKExchangeSessionRequest): Resource<UserInfo?> =
        executor.executeRequest(request)
}
