/*
 * Restores a protected guest in two steps. buildRequest joins the game info, the current game
 * config, and the account name and password into a recovery request. executeRequest passes it to
 * the login remote executor and returns its Resource as is.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.executors.RemoteExecutor
import vng.com.sdk.internal.core.domain.requests.RecoveryGuestRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue

/**
 * Restores a protected guest on this device (the game config's device id); the answer is the
 * guest's session.
 */
internal class RecoveryGuestUseCaseImpl(
    private val gameConfig: ConfigHolder<GameConfig>,
    private val executor: RemoteExecutor<LoginApiService, RecoveryGuest>
) : RecoveryGuestUseCase() {

    /**
     * The config is read inside buildRequest, which execute runs each time, so the request carries
     * the config as it stands when the use case runs, not when it was made.
     */
    override suspend fun buildRequest(useCaseParam: RecoveryGuestUseCaseParam) = RecoveryGuestRequest(
        useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.account, useCaseParam.password
    )

    override suspend fun executeRequest(request: RecoveryGuestRequest): Resource<RecoveryGuest> =
        executor.executeRequest(request)
}
