package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.domain.remote.executors.HttpExecutor
import vng.com.sdk.internal.core.domain.requests.ARequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateEmailUserRequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateGuestUserRequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateUserRequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateZingUserRequest
import vng.com.sdk.internal.core.domain.requests.EmailPasswordUserRequest
import vng.com.sdk.internal.core.domain.requests.ICreateUserRequest
import vng.com.sdk.internal.core.domain.requests.SocialUserInfoRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue

/**
 * Signs the player in on the login server: as a guest, with a sign-in channel's profile, or with
 * an account and password (Zing ID, email: the profile's userID and userToken). The device id and
 * language come from the game config; the answered user carries the channel.
 */
internal class CreateUserFromSocialUseCaseImpl(
    private val gameConfig: ConfigHolder<GameConfig>,
    private val executor: HttpExecutor
) : CreateUserFromSocialUseCase() {

    override suspend fun buildRequest(useCaseParam: CreateUserFromSocialUseCaseParam): ICreateUserRequest {
        val config = gameConfig.awaitValue()
        val socialUserInfo = useCaseParam.socialUserInfo
        return when (socialUserInfo.loginType) {
            LoginType.GUEST -> BaseCreateGuestUserRequest(useCaseParam.gameInfo, config, socialUserInfo)
            LoginType.ZINGID -> BaseCreateZingUserRequest(useCaseParam.gameInfo, config, socialUserInfo)
            LoginType.EMAIL -> BaseCreateEmailUserRequest(useCaseParam.gameInfo, config, socialUserInfo)
            else -> BaseCreateUserRequest(useCaseParam.gameInfo, config, socialUserInfo)
        }
    }

    /**
     * Every ICreateUserRequest is one of the login requests, which the executor takes.
     */
    override suspend fun executeRequest(request: ICreateUserRequest): Resource<UserInfo> {
        // An account login (Zing ID, email) missing its name or password is not sent.
        (request as? EmailPasswordUserRequest)?.getValidationMessage()?.let { return Resource.Message(it) }
        return executor.executeRequest(request as ARequest<*>).also {
            if (it is Resource.Success) it.data.loginType = (request as SocialUserInfoRequest).getLoginType()
        }
    }
}
