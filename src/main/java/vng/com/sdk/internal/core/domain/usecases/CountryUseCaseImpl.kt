package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.remote.executors.CountryRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.CountryRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCaseParam

/**
 * Looks up where the player connects from on the login server.
 */
internal class CountryUseCaseImpl(
    private val executor: CountryRemoteExecutor
) : CountryUseCase() {

    override suspend fun buildRequest(useCaseParam: CountryUseCaseParam) = CountryRequest(useCaseParam.gameInfo)

    override suspend fun executeRequest(request: CountryRequest): Resource<IPInfo> = executor.executeRequest(request)
}
