/*
 * Turns the Zing ID form into server calls. login wraps the account and password in a
 * SocialUserInfo of type ZINGID and runs it through CreateUserFromSocialUseCase. forgotPassword
 * checks the account, then runs ForgotPasswordUseCase. Each call launches in viewModelScope and
 * re-emits every Resource its use case yields, not only the last, on a SharedFlow that the
 * fragment collects. The overrides give BaseLoginViewModel this screen's login type and
 * collaborators.
 */
package vng.com.sdk.internal.core.ui.fragments.login.zing

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.DataModel
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.ForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.ZingIDForgotPasswordUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.validate
import vng.com.sdk.internal.core.ui.fragments.login.main.BaseLoginViewModel

/**
 * The Zing ID login screen, in the login screen's mode: signs a Zing ID in on the login server
 * with its password, and asks a reset of a forgotten password.
 */
class ZingPresenter @Inject internal constructor(
    private val gameInfo: GameInfo,
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val gameLoginUseCase: GameLoginUseCase,
    private val userConfig: ConfigHolder<UserConfig>,
    private val dataModel: DataModel
) : BaseLoginViewModel(dataModel, createUserFromSocialUseCase, forgotPasswordUseCase, gameLoginUseCase) {

    /**
     * Created with no replay, so a collector that starts late does not see earlier results.
     */
    private val _loginResult = MutableSharedFlow<Resource<UserInfo>>()
    val loginResult: SharedFlow<Resource<UserInfo>> = _loginResult.asSharedFlow()

    private val _forgotPasswordResult = MutableSharedFlow<Resource<Boolean>>()
    val forgotPasswordResult: SharedFlow<Resource<Boolean>> = _forgotPasswordResult.asSharedFlow()

    override fun gameLoginUseCase(): GameLoginUseCase = gameLoginUseCase

    override fun currentLoginType(): LoginType = LoginType.ZINGID

    override fun dataModel(): DataModel = dataModel

    /**
     * The Zing ID signed in last on this device, if the last user was one.
     */
    fun lastAccount(): String? =
        userConfig.requireValue().userInfo?.takeIf { it.loginType == LoginType.ZINGID }?.accountName

    fun login(account: String, password: String) {
        // The password travels in userToken, the field a social login uses for its token, which
        // lets the same create-user use case serve the Zing ID login.
        val profile = SocialUserInfo(userID = account, userToken = password, loginType = LoginType.ZINGID)
        viewModelScope.launch {
            // collect keeps going until the use case's flow completes. Calling login twice starts
            // two separate collections that both emit into the one result flow.
            createUserFromSocialUseCase.execute(CreateUserFromSocialUseCaseParam(gameInfo, profile)).collect {
                _loginResult.emitValue(it)
            }
        }
    }

    /**
     * A missing account is answered with its message.
     */
    fun forgotPassword(account: String) {
        // message is non-null only when the account fails validate. Checking it first means a
        // missing account never reaches the use case.
        val message = account.validate { getStringRes(R.string.enterAccountMessage) }
        viewModelScope.launch {
            if (message != null) {
                // The validation message goes out as a Resource.Message on the same flow as the
                // server's answer, so the fragment shows it through its usual failure path.
                _forgotPasswordResult.emitValue(Resource.Message(message))
                return@launch
            }
            // The request carries only the game info and the account.
            forgotPasswordUseCase.execute(ZingIDForgotPasswordUseCaseParam(gameInfo, account)).collect {
                _forgotPasswordResult.emitValue(it)
            }
        }
    }
}
