package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.domain.remote.executors.RewardRegistrationRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.RewardRegistrationRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.RewardRegistrationUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.RewardRegistrationUseCaseParam

/**
 * Registers a paid receipt's reward for a role on the payment server; the result is the server's
 * message in the player's language.
 */
internal class RewardRegistrationUseCaseImpl(
    private val executor: RewardRegistrationRemoteExecutor
) : RewardRegistrationUseCase() {

    override suspend fun buildRequest(useCaseParam: RewardRegistrationUseCaseParam) =
        RewardRegistrationRequest(useCaseParam.gameInfo, useCaseParam.params)

    override suspend fun executeRequest(request: RewardRegistrationRequest): Resource<String> =
        executor.executeRequest(request)
}
