package vng.com.sdk.internal.core.ui.fragments.recoveryGuest

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.data.models.ResumeTokenStore
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.RecoveryGuestUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.validate
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The guest recovery screen: restores a protected guest on this device by its account name and
 * password. A recovery the server answers with a redirect leaves its resume token in
 * resumeTokenStore: the guest then signs in through the redirect's form.
 */
class RecoveryGuestPresenter @Inject internal constructor(
    private val recoveryGuestUseCase: RecoveryGuestUseCase,
    private val gameInfo: GameInfo,
    private val userConfig: ConfigHolder<UserConfig>,
    private val resumeTokenStore: ResumeTokenStore
) : BaseViewModel(recoveryGuestUseCase) {

    private val _recoveryResult = MutableSharedFlow<Resource<RecoveryGuest>>()
    val recoveryResult: SharedFlow<Resource<RecoveryGuest>> = _recoveryResult.asSharedFlow()

    /**
     * The account name of this device's guest, if it was protected.
     */
    fun lastAccount(): String? = userConfig.requireValue().userInfo?.takeIf { it.isGuest() }?.accountName

    /**
     * A missing account name or password is answered with its message. A recovery starts a new
     * login, so a resume token left by an earlier one is dropped first.
     */
    fun recover(account: String, password: String) {
        val message = account.validate { getStringRes(R.string.enterAccountMessage) }
            ?: password.validate { getStringRes(R.string.enterPasswordMessage) }
        viewModelScope.launch {
            if (message != null) {
                _recoveryResult.emitValue(Resource.Message(message))
                return@launch
            }
            resumeTokenStore.clear()
            recoveryGuestUseCase.execute(RecoveryGuestUseCaseParam(gameInfo, account, password)).collect {
                _recoveryResult.emitValue(it)
            }
        }
    }

    /**
     * Whether the last recovery asked for a redirect.
     */
    fun isRedirect(): Boolean = resumeTokenStore.token() != null

    /**
     * The restored guest as the login goes on with it.
     */
    fun userOf(recoveryGuest: RecoveryGuest): UserInfo = UserInfo(
        userId = recoveryGuest.userID,
        sessionId = recoveryGuest.sessionID,
        sdkCountry = recoveryGuest.sdkCountry,
        accountName = recoveryGuest.accountName,
        loginType = LoginType.GUEST
    )
}
