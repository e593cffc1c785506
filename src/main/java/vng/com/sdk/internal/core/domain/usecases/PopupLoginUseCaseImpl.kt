/*
 * Pairs the param's game info and signed-in user into a popup login request and passes it to the
 * popup login executor. Whatever Resource the executor returns, success or error, is the use
 * case's result unchanged.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.domain.remote.executors.PopupLoginRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.PopupLoginRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.PopupLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.PopupLoginUseCaseParam

/**
 * Asks the login server for the page to show the signed-in user after the login.
 */
internal class PopupLoginUseCaseImpl(
    private val executor: PopupLoginRemoteExecutor
) : PopupLoginUseCase() {

    override suspend fun buildRequest(useCaseParam: PopupLoginUseCaseParam) =
        PopupLoginRequest(useCaseParam.gameInfo, useCaseParam.userInfo)

    override suspend fun executeRequest(request: PopupLoginRequest): Resource<PopupLogin> =
        executor.executeRequest(request)
}
