/*
 * Builds an update user request from the game info, the current game config and the signed-in
 * user, then sends it through the HTTP executor. On success it sets the returned user's loginType
 * from the request.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.domain.remote.executors.HttpExecutor
import vng.com.sdk.internal.core.domain.requests.UpdateUserRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserFromSocialUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue

/**
 * Signs a known user back in on the login server with its session; the answered user keeps the
 * channel it signed in with.
 */
internal class UpdateUserFromSocialUseCaseImpl(
    private val gameConfig: ConfigHolder<GameConfig>,
    private val executor: HttpExecutor
) : UpdateUserFromSocialUseCase() {

    override suspend fun buildRequest(useCaseParam: UpdateUserFromSocialUseCaseParam) =
        UpdateUserRequest(useCaseParam.gameInfo, gameConfig.awaitValue(), useCaseParam.userInfo)

    override suspend fun executeRequest(request: UpdateUserRequest): Resource<UserInfo> =
        executor.executeRequest(request).also {
            // loginType is written on the returned user object itself from request.getLoginType(),
            // and only for a Success. Every other result reaches the caller unchanged.
            if (it is Resource.Success) it.data.loginType = request.getLoginType()
        }
}
