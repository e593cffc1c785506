package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.LoginSuccessUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * Stores the user a login ended with as the signed-in user of the device. The result is true
 * when the server still asks the user for registration info (registerExtInfoList).
 */
internal class GameLoginUseCaseImpl(
    private val userConfig: ConfigHolder<UserConfig>
) : GameLoginUseCase() {

    override suspend fun buildRequest(useCaseParam: LoginSuccessUseCaseParam): UserInfo = useCaseParam.userInfo

    override suspend fun executeRequest(request: UserInfo): Resource<Boolean> {
        userConfig.updateConfig { it.copy(userInfo = request) }
        return Resource.Success(1, "", !request.registerExtInfoList.isNullOrEmpty())
    }
}
