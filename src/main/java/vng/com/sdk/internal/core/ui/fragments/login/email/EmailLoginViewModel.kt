/*
 * Email login goes through the social-user creation use case. The email and password are packed
 * into a SocialUserInfo with LoginType.EMAIL and sent with gameInfo. Every value of the resulting
 * flow is forwarded on loginResult. The stored user config supplies the last email used for the
 * prefill.
 */
package vng.com.sdk.internal.core.ui.fragments.login.email

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The email login screen: signs a registered email account in on the login server with its
 * password.
 */
class EmailLoginViewModel @Inject internal constructor(
    private val gameInfo: GameInfo,
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val userConfig: ConfigHolder<UserConfig>
) : BaseViewModel(createUserFromSocialUseCase) {

    /**
     * No replay and no buffer, so values reach only the collectors present at emission.
     */
    private val _loginResult = MutableSharedFlow<Resource<UserInfo>>()
    val loginResult: SharedFlow<Resource<UserInfo>> = _loginResult.asSharedFlow()

    /**
     * The email signed in last on this device, if the last user was an email account.
     */
    fun lastEmail(): String? =
        userConfig.requireValue().userInfo?.takeIf { it.loginType == LoginType.EMAIL }?.accountName

    fun login(email: String, password: String) {
        // The email is sent as userID and the password as userToken.
        val profile = SocialUserInfo(userID = email, userToken = password, loginType = LoginType.EMAIL)
        // Unlike the forgot-password screens, nothing is checked here. Empty or malformed fields
        // go to the use case as they are, one coroutine per tap.
        viewModelScope.launch {
            createUserFromSocialUseCase.execute(CreateUserFromSocialUseCaseParam(gameInfo, profile)).collect {
                _loginResult.emitValue(it)
            }
        }
    }
}
