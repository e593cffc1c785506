/*
 * Each run reads the current game config into the request, makes the calls, and writes a
 * successful answer back into that shared config before returning.
 */
package vng.com.sdk.internal.core.domain.usecases

import android.content.Context
import kotlinx.coroutines.flow.first
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.remote.executors.BootInfoRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.BootRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * Fetches the game's boot info from the login server for the player's country and keeps it in the
 * game config. A retrying fetch is tried up to [MAX_RETRIES] more times, then answered from the
 * boot info kept before, if any.
 */
internal class BootInfoUseCaseImpl(
    private val context: Context,
    private val gameInfo: GameInfo,
    private val gameConfig: ConfigHolder<GameConfig>,
    private val executor: BootInfoRemoteExecutor
) : BootInfoUseCase() {

    override suspend fun buildRequest(useCaseParam: BootInfoUseCaseParam) =
        BootRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), context.packageName, useCaseParam.isRetry)

    override suspend fun executeRequest(request: BootRequest): Resource<BootInfo> {
        var result = executor.executeRequest(request)
        var retries = 0
        // With isRetry the first call plus up to MAX_RETRIES more are made, four at most, and any
        // non-Success result, a cancel included, triggers another try; without isRetry only one
        // call is made.
        while (request.isRetry && result !is Resource.Success && retries < MAX_RETRIES) {
            retries++
            result = executor.executeRequest(request)
        }
        if (result is Resource.Success) {
            gameConfig.updateConfig { it.copy(bootInfo = result.data) }
        } else if (request.isRetry) {
            // Only a retrying fetch that still failed becomes a Success with code 0 and an empty
            // message around the stored boot info; with none stored, the last failure is returned.
            gameConfig.awaitValue().bootInfo?.let { return Resource.Success(0, "", it) }
        }
        return result
    }

    /**
     * invoke always runs a retrying fetch for the constructor's game info and returns the first
     * value of execute's flow.
     */
    override suspend fun invoke(): Resource<BootInfo> = execute(BootInfoUseCaseParam(gameInfo, true)).first()

    companion object {
        const val MAX_RETRIES = 3
    }
}
