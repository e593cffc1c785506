package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.domain.remote.executors.BootInfoRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.BootRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * Fetches the game's boot settings for the player's country and keeps them in the game config,
 * where the login screen and the policy check read them.
 */
internal class BootInfoUseCaseImpl(
    private val gameConfig: ConfigHolder<GameConfig>,
    private val executor: BootInfoRemoteExecutor
) : BootInfoUseCase() {

    override suspend fun buildRequest(useCaseParam: BootInfoUseCaseParam) =
        BootRequest(useCaseParam.gameInfo, gameConfig.awaitValue())

    override suspend fun executeRequest(request: BootRequest): Resource<BootInfo> =
        executor.executeRequest(request).also { result ->
            if (result is Resource.Success) gameConfig.updateConfig { it.copy(bootInfo = result.data) }
        }
}
