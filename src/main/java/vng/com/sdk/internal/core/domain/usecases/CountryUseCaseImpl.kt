package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.domain.remote.executors.CountryRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.CountryRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * Finds where the player connects from. The country kept in the game config answers first; only
 * without one is the login server asked (a retrying lookup up to [MAX_RETRIES] more times), and
 * its answer is kept.
 */
internal class CountryUseCaseImpl(
    private val gameConfig: ConfigHolder<GameConfig>,
    private val executor: CountryRemoteExecutor
) : CountryUseCase() {

    override suspend fun buildRequest(useCaseParam: CountryUseCaseParam) =
        CountryRequest(useCaseParam.gameInfo, useCaseParam.isRetry)

    override suspend fun executeRequest(request: CountryRequest): Resource<IPInfo> {
        gameConfig.awaitValue().ipInfo?.let { return Resource.Success(0, "", it) }
        var result = executor.executeRequest(request)
        var retries = 0
        while (request.isRetry && result !is Resource.Success && retries < MAX_RETRIES) {
            retries++
            result = executor.executeRequest(request)
        }
        if (result is Resource.Success) {
            gameConfig.updateConfig { it.copy(ipInfo = result.data) }
        }
        return result
    }

    companion object {
        const val MAX_RETRIES = 3
    }
}
