package vng.com.sdk.internal.core.ui.fragments.login.main

import androidx.lifecycle.SavedStateHandle
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.EXTRA_IS_BINDING
import vng.com.sdk.internal.core.EXTRA_IS_SWITCH_ACCOUNT
import vng.com.sdk.internal.core.data.models.DataModel
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.LoginTrigger
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.domain.usecases.UseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.enums.Tracking
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The login screen's mode, read from its arguments ("login_mode", EXTRA_IS_BINDING,
 * EXTRA_IS_SWITCH_ACCOUNT), and what follows from it; the use cases are the screen's, cleared
 * with it.
 */
abstract class BaseLoginViewModel internal constructor(
    private val flowDataModel: DataModel,
    vararg useCases: UseCase<*, *, *, *>
) : BaseViewModel(*useCases) {

    var loginMode: LoginMode = LoginMode.ShowLoginFormMode

    private var isSwitchAccount = false

    val loginTrigger: LoginTrigger
        get() = LoginTrigger.of(loginMode)

    /**
     * The channel the user signed in with last, or the one a direct login asks for.
     */
    val lastLoginType: LoginType?
        get() = currentLoginType()

    internal abstract fun gameLoginUseCase(): GameLoginUseCase

    abstract fun currentLoginType(): LoginType?

    abstract fun dataModel(): DataModel

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        savedStateHandle.get<LoginMode>("login_mode")?.let { loginMode = it }
        if (savedStateHandle.get<Boolean>(EXTRA_IS_BINDING) == true) {
            loginMode = LoginMode.QuickLogin(QuickLoginMode.BindAccount)
        }
        isSwitchAccount = savedStateHandle.get<Boolean>(EXTRA_IS_SWITCH_ACCOUNT) == true
    }

    private val quickLoginMode: QuickLoginMode?
        get() = (loginMode as? LoginMode.QuickLogin)?.quickLoginMode

    fun isBindAccountMode(): Boolean = quickLoginMode == QuickLoginMode.BindAccount

    fun isSwitchAccountMode(): Boolean = isSwitchAccount

    /**
     * Signing in to an account that exists (bind, switch): no new guest is offered.
     */
    fun isReLoginMode(): Boolean = isBindAccountMode() || isSwitchAccountMode()

    /**
     * One of the quick-login modes, bind excepted.
     */
    fun isQuickFlow(): Boolean = quickLoginMode != null && !isBindAccountMode()

    /**
     * The quick form, unless the player left it to play as a guest.
     */
    fun isQuickLoginForm(): Boolean =
        (quickLoginMode as? QuickLoginMode.ShowForm)?.let { it.subMode != QuickLoginMode.PlayAsGuest } == true

    /**
     * The channel list is open: in the channel selection, or in the quick form that moved on to it.
     */
    fun isShowingChannelList(): Boolean {
        val mode = quickLoginMode
        val channel = (if (mode is QuickLoginMode.ShowForm) mode.subMode else mode) as? QuickLoginMode.ShowChannel
        return channel?.isListOpen == true
    }

    fun isAutoLogin(): Boolean = loginMode == LoginMode.AutoLoginMode

    /**
     * Quick auto login: the last channel, else a guest.
     */
    fun isGuestFallback(): Boolean = quickLoginMode == QuickLoginMode.AutoLogin

    /**
     * Quick login as a guest, whatever the last channel.
     */
    fun isForceGuest(): Boolean = quickLoginMode == QuickLoginMode.PlayAsGuest ||
        (quickLoginMode as? QuickLoginMode.ShowForm)?.subMode == QuickLoginMode.PlayAsGuest

    fun isDirectLogin(): Boolean = loginMode is LoginMode.DirectLogin

    /**
     * A direct login signs in with its channel at once and may be cancelled, which ends it.
     */
    fun isCancelable(): Boolean = isDirectLogin()

    /**
     * The parameters of a login-flow event: the flow's own, the action, and the channel of user.
     */
    fun buildTrackingParams(userInfo: UserInfo? = null, action: Tracking.LoginFlowAction): HashMap<String, String> =
        flowDataModel.params().apply {
            put("action", action.name.lowercase())
            userInfo?.let { put("login_channel", it.loginTypeForTracking()) }
        }
}
