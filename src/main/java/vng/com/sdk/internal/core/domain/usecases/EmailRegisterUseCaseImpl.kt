package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.domain.remote.executors.HttpExecutor
import vng.com.sdk.internal.core.domain.requests.EmailRegisterRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailRegisterUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailRegisterUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue

/**
 * Makes a new email account on the login server (executor: the register path); the answered
 * user is signed in with the email channel. A missing email or password is answered with its
 * message, unsent.
 */
internal class EmailRegisterUseCaseImpl(
    private val gameConfig: ConfigHolder<GameConfig>,
    private val executor: HttpExecutor
) : EmailRegisterUseCase() {

    override suspend fun buildRequest(useCaseParam: EmailRegisterUseCaseParam) = EmailRegisterRequest(
        useCaseParam.gameInfo,
        gameConfig.awaitValue(),
        SocialUserInfo(userID = useCaseParam.email, userToken = useCaseParam.password, loginType = LoginType.EMAIL)
    )

    override suspend fun executeRequest(request: EmailRegisterRequest): Resource<UserInfo> {
        request.getValidationMessage()?.let { return Resource.Message(it) }
        return executor.executeRequest(request).also {
            if (it is Resource.Success) it.data.loginType = LoginType.EMAIL
        }
    }
}
