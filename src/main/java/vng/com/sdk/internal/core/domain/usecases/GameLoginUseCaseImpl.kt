package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.LoginSuccessUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * Keeps the signed-in user, with its session as the access token, in the user config; answers
 * whether the account is bound (not a guest, or a guest mapped to a channel).
 */
internal class GameLoginUseCaseImpl(
    private val userConfig: ConfigHolder<UserConfig>
) : GameLoginUseCase() {

    override suspend fun buildRequest(useCaseParam: LoginSuccessUseCaseParam): UserInfo = useCaseParam.userInfo

    override suspend fun executeRequest(request: UserInfo): Resource<Boolean> {
        userConfig.updateConfig { it.copy(userInfo = request, accessToken = request.sessionId) }
        return Resource.Success(0, "", request.isBoundAccount())
    }
}
