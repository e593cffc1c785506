/*
 * Drives the login screen: it loads IP and boot info, runs guest and social sign-ins through the
 * injected use cases, and publishes each step's outcome on shared flows that the screen collects.
 * A login starts in login(). A guest goes to handleSocialUser, which creates the user. Other
 * channels go through SocialManager, whose listener routes to handleLoginSuccess or
 * handleUpdateUser. Both of these end in emitUserLogin when the user's session matches the resume
 * token state. Shared state lives in the userConfig and gameConfig holders, the resume token store
 * and the two in-progress user fields. Updates to the game config (language, IP info) end in
 * restartIfLanguageChanged, which either restarts the activity or loads boot info. The closing
 * steps run in order: resumeLogin raises the secure-account prompt, and onSecureAccountResult then
 * starts the popup-login step.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.os.Build
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.ResultUtils
import vng.com.sdk.internal.core.analytic.StateAnalytics
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.data.models.ResumeTokenStore
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.data.models.DataModel
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.SessionCheckUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.ExchangeSessionUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.LoginSuccessUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.PopupLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.PopupLoginUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserFromSocialUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.VGSDKExchangeSessionUseCaseParam
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.helper.ConfigCallbacks
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.emitWhenCollected
import vng.com.sdk.internal.core.helper.extensions.observeConfig
import vng.com.sdk.internal.core.helper.extensions.toAIHelpLanguage
import vng.com.sdk.internal.core.helper.extensions.updateConfig
import vng.com.sdk.internal.core.helper.SignatureHelper
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.social.SocialListener
import vng.com.sdk.internal.core.social.SocialManager
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import net.aihelp.init.AIHelpSupport

/**
 * Hands a subset of its dependencies to BaseLoginViewModel, and the overrides of gameLoginUseCase
 * and dataModel below return those same instances to the base class.
 */
open class LoginViewModel @Inject internal constructor(
    val gameInfo: GameInfo,
    private val countryUseCase: CountryUseCase,
    private val bootInfoUseCase: BootInfoUseCase,
    private val popupLoginUseCase: PopupLoginUseCase,
    private val createUserFromSocialUseCase: CreateUserFromSocialUseCase,
    private val updateUserFromSocialUseCase: UpdateUserFromSocialUseCase,
    private val loginSuccessUseCase: GameLoginUseCase,
    val localeHelper: LocaleHelper,
    private val activityProvider: ActivityHelper,
    private val socialManager: SocialManager,
    private val acceptPolicyTrackingUseCase: AcceptPolicyTrackingUseCase,
    private val dataModel: DataModel,
    val userConfig: ConfigHolder<UserConfig>,
    val gameConfig: ConfigHolder<GameConfig>,
    val vgsdkResumeTokenStore: ResumeTokenStore,
    private val vgsdkExchangeSessionUseCase: Lazy<ExchangeSessionUseCase>
) : BaseLoginViewModel(
    dataModel,
    countryUseCase,
    bootInfoUseCase,
    popupLoginUseCase,
    createUserFromSocialUseCase,
    updateUserFromSocialUseCase,
    loginSuccessUseCase
) {

    /**
     * Set by handleUpdateUser just before the update request runs; cleared by resetLoginState.
     */
    var currentUserInfo: UserInfo? = null
    /**
     * Set by handleSocialUser before the user is created from it; cleared by resetLoginState.
     */
    var socialUserInfo: SocialUserInfo? = null

    /**
     * None of these MutableSharedFlows has replay, so a value emitted while nothing collects is
     * not kept for a later collector.
     */
    private val _ipInfo = MutableSharedFlow<Resource<IPInfo>>()
    val ipInfo = _ipInfo.asSharedFlow()

    private val _bootInfo = MutableSharedFlow<Resource<BootInfo>>()
    val bootInfo = _bootInfo.asSharedFlow()

    private val _errorMessage = MutableSharedFlow<Resource<String>>()
    val errorMessage = _errorMessage.asSharedFlow()

    private val _createUserResult = MutableSharedFlow<Resource<UserInfo>>()
    val createUserResult = _createUserResult.asSharedFlow()

    private val _loginSuccessResult = MutableSharedFlow<Resource<Boolean>>()
    val loginSuccessResult = _loginSuccessResult.asSharedFlow()

    private val _updateUserResult = MutableSharedFlow<Resource<UserInfo>>()
    val updateUserResult = _updateUserResult.asSharedFlow()

    /**
     * The Boolean is true when guest protection is forced. checkGuestLogin sends false for a
     * non-guest or mapped user, true for a logged-out guest, and otherwise the result of the
     * guest-limit check.
     */
    private val _userLoginResult = MutableSharedFlow<Pair<Boolean, UserInfo>>()
    val userLoginResult: SharedFlow<Pair<Boolean, UserInfo>> = _userLoginResult.asSharedFlow()

    private val _secureAcnPrompt = MutableSharedFlow<Boolean>()
    val secureAcnPrompt: SharedFlow<Boolean> = _secureAcnPrompt.asSharedFlow()

    private val _userInfoEvent = MutableSharedFlow<UserInfo>()
    val userInfoEvent: SharedFlow<UserInfo> = _userInfoEvent.asSharedFlow()

    private val _popupLoginResult = MutableSharedFlow<Resource<PopupLogin>>()
    val popupLoginResult: SharedFlow<Resource<PopupLogin>> = _popupLoginResult.asSharedFlow()

    /**
     * Carries the resume token state id, which may be null, together with the user whose login
     * finishes.
     */
    private val _socialLoginResult = MutableSharedFlow<Pair<String?, UserInfo>>()
    val socialLoginResult: SharedFlow<Pair<String?, UserInfo>> = _socialLoginResult.asSharedFlow()

    private val _exchangeSessionResult = MutableSharedFlow<Resource<UserInfo>>()
    val exchangeSessionResult: SharedFlow<Resource<UserInfo>> = _exchangeSessionResult.asSharedFlow()

    var itemGroups: ArrayList<List<ItemData>> = ArrayList()
    var otherItemGroups: ArrayList<List<ItemData>> = ArrayList()

    /**
     * The data model is reset and its analytics tracking is cleared before the login mode is set
     * on it, and the login-form event is logged on every init.
     */
    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        dataModel().reset()
        dataModel().trackAnalytics(null)
        dataModel().setLoginMode(loginMode)
        // Log SDK_SHOW_LOGIN_FORM
        VGSDKAnalytics.miscCustomEvent(
            AnalyticsEventGroup.Event.SDK_SHOW_LOGIN_FORM.eventName(),
            HashMap()
        )

        // An auto login sets the force-protect flag on the stored user config.
        if (isAutoLogin()) {
            userConfig.updateConfig {
                it.withForceProtect(true)
            }
        }
    }

    /**
     * The language is saved first, and only a successful update triggers the restart check. For
     * example, saving "vi" while the screen shows "en" restarts the activity.
     */
    fun changeLanguage(language: String) {
        gameConfig.updateConfig({
            it.copy(lang = language)
        }, ConfigCallbacks(onSuccess = {
            restartIfLanguageChanged()
        }))
    }

    /**
     * Loads boot info whenever no restart is needed, so each game config update made through here
     * goes on either to a restarted activity or to fresh boot info.
     */
    private fun restartIfLanguageChanged() {
        viewModelScope.launch {
            // With no current activity yet (the answer came before the screen resumed) there is
            // nothing to restart: the boot info is loaded.
            val activity = activityProvider.current ?: return@launch loadBootInfo()
            val currentLanguage = localeHelper.currentLanguage(activity)
            val gameConfigSafely = gameConfig.awaitValue()
            // No language chosen (blank) means the device's, which the activity shows already.
            val newLanguage = gameConfigSafely.lang.ifBlank { currentLanguage }
            if (newLanguage != currentLanguage) {
                localeHelper.setLanguage(activity, newLanguage)

                // Relaunches the same activity with its own intent and finishes the old one. The
                // zero transition arguments remove the switch animation, so the new language shows
                // without a visible change of screen.
                activity.startActivity(activity.intent)
                activity.finish()
                activity.overridePendingTransition(0, 0)
            } else {
                loadBootInfo()
            }
        }
    }

    /**
     * Forwards each resource from the country lookup. A success is also written into the game
     * config, which leads on to the restart check and then boot info.
     */
    fun loadIpInfo() {
        countryUseCase.execute(CountryUseCaseParam(gameInfo)).onEach {
            if (it is Resource.Success) {
                val ipInfo = it.data

                applyIpInfo(ipInfo)
                // Sync the AIHelp SDK language with the game config when AIHelp is present
                if (ClassUtils.isClassAvailable("net.aihelp.init.AIHelpSupport")) {
                    gameConfig.observeConfig(
                        ConfigCallbacks(onSuccess = { config ->
                            AIHelpSupport.updateSDKLanguage(config.lang.toAIHelpLanguage())
                        })
                    )
                }
            }
            // Every resource is forwarded, including error states. The config is
            // updated only on success.
            _ipInfo.emitValue(it)
        }.launchIn(viewModelScope)
    }

    /**
     * Saves the looked-up IP info into the game config and, after a successful update, runs the
     * same language restart check as changeLanguage.
     */
    private fun applyIpInfo(ipInfo: IPInfo) {
        gameConfig.updateConfig({
            it.copy(ipInfo = ipInfo)
        }, ConfigCallbacks(onSuccess = {
            restartIfLanguageChanged()
        }))
    }

    /**
     * Every resource from the boot info use case, including errors, is forwarded to bootInfo.
     */
    fun loadBootInfo() {
        bootInfoUseCase.execute(BootInfoUseCaseParam(gameInfo))
            .onEach { _bootInfo.emitValue(it) }
            .launchIn(viewModelScope)
    }

    /**
     * Returns the use case's answer for this boot info and user unchanged.
     */
    fun checkTracking(bootInfo: BootInfo, userId: String?): Boolean {
        val invalidWord = acceptPolicyTrackingUseCase.isTrackingAccepted(bootInfo, userId)
        return invalidWord
    }
    
    /**
     * The request is launched in viewModelScope, but its results are not forwarded to any flow
     * here.
     */
    fun acceptPolicyTracking() {
        val requestMap = buildSignedParams()
        val param = AcceptPolicyTrackingUseCaseParam(requestMap)
        acceptPolicyTrackingUseCase.execute(param).launchIn(viewModelScope)
    }

    fun clearResumeToken() {
        vgsdkResumeTokenStore.clear()
    }

    // Request parameters signed over userId, gameId, platform and timestamp
    private fun buildSignedParams(): HashMap<String, Any?> {
        val gameId = gameInfo.gameId ?: ""
        val userId = userConfig.requireValue().userInfo?.userId ?: ""
        val platform = "android"
        val timestamp = currentTimestamp()
        val sig =
            SignatureHelper.sign(userId, gameId, platform, timestamp)

        val requestMap = HashMap<String, Any?>()
        requestMap["gameID"] = gameId
        requestMap["userID"] = userId
        requestMap["platform"] = platform
        requestMap["deviceModel"] = Build.BRAND + "-" + Build.MODEL
        requestMap["timestamp"] = timestamp
        requestMap["sig"] = sig
        return requestMap
    }

    /**
     * A logged-out resume token forces protection whatever the count is, because
     * isGuestLimitReached returns true as soon as forceProtect is true.
     */
    fun isGuestForceProtectRequired(): Boolean {
        val forceProtect = vgsdkResumeTokenStore.isLoggedOut()
        val guestLoginCount = userConfig.requireValue().guestLoginCount()
        // When boot info has no count, the default is 3. With no logout and 2 guest logins this
        // returns false, and with 3 it returns true.
        val forceCount = gameConfig.requireValue().bootInfo?.forceCount ?: 3

        return isGuestLimitReached(forceProtect, guestLoginCount, forceCount)
    }

    /**
     * Gives the base class the same GameLoginUseCase instance that handleLoginSuccess uses.
     */
    override fun gameLoginUseCase(): GameLoginUseCase {
        return this.loginSuccessUseCase
    }

    /**
     * Delegates to resolveLoginType.
     */
    override fun currentLoginType(): LoginType? {
        return resolveLoginType()
    }

    /**
     * Gives the base class the same DataModel instance that initState resets.
     */
    override fun dataModel(): DataModel {
        return this.dataModel
    }

    /**
     * A missing protect mode counts as 0 and a missing user status counts as not secured. For
     * example, mode 1 with status false emits true, while mode 0 emits false whatever the status
     * is.
     */
    fun updateSecureAcnPrompt() {
        viewModelScope.launch {
            val gameConfigSafely = gameConfig.awaitValue()
            val protectMode = gameConfigSafely.bootInfo?.secureAccountStatus ?: 0
            val userConfigSafely = userConfig.awaitValue()
            val secureAcnStatus = userConfigSafely.userInfo?.secureAcnStatus ?: false

            if (protectMode == 1 && !secureAcnStatus) {
                _secureAcnPrompt.emitValue(true)
            } else {
                _secureAcnPrompt.emitValue(false)
            }
        }
    }

    /**
     * A direct login whose social type is set uses that type's login type. In every other case,
     * including a direct login without a social type, the stored user's login type is used, which
     * is null when no user is stored.
     */
    fun resolveLoginType(): LoginType? {
        return when (val mode = loginMode) {
            is LoginMode.DirectLogin -> {
                val st = mode.socialType
                st?.loginType ?: userConfig.requireValue().userInfo?.loginType
            }
            else -> userConfig.requireValue().userInfo?.loginType
        }
    }

    /**
     * Each successful config callback that carries a user starts a popup-login request for that
     * user and forwards its results. A config with no user emits nothing.
     */
    fun observePopupLogin() {
        userConfig.observeConfig(
            ConfigCallbacks(onSuccess = { config ->
                config.userInfo?.let { userInfo ->
                    popupLoginUseCase.execute(PopupLoginUseCaseParam(userInfo, gameInfo))
                        .onEach { result ->
                            _popupLoginResult.emitValue(result)
                        }.launchIn(viewModelScope)
                }
            })
        )
    }

    /**
     * When the session matches the stored state, the user finishes the login at once and the
     * update request is skipped. Otherwise the user is remembered in currentUserInfo and updated
     * from the social profile.
     */
    fun handleUpdateUser(userInfo: UserInfo) {
        // Session already tied to the stored resume token state
        if (SessionCheckUseCase.isSameSession(vgsdkResumeTokenStore.stateId(), userInfo.sessionId)) {
            emitUserLogin(userInfo)
        } else {
            currentUserInfo = userInfo
            updateUserFromSocialUseCase.execute(
                UpdateUserFromSocialUseCaseParam(gameInfo, userInfo)
            ).onEach {
                _updateUserResult.emitValue(it)
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Maps the login type to a social type and launches that sign-in with SocialAction.LOGIN for
     * the current login mode. The listener's callbacks are not suspending, so each error emit is
     * launched in viewModelScope.
     */
    fun loginWithSocial(loginType: LoginType, fragment: LoginFragment) {
        val socialType = SocialType.createFromLoginType(loginType)
        socialManager.launchSocial(
            socialType,
            object : SocialListener {
                override fun onSocialUser(userSocial: SocialUserInfo) {
                    handleSocialUser(userSocial)
                }

                // A social error is passed on as a plain Resource.Message.
                override fun onSocialError(loginType: LoginType, message: String) {
                    viewModelScope.launch {
                        _errorMessage.emitValue(Resource.Message(message))
                    }
                }

                // A social failure is wrapped as an ErrorResult with ErrorCode.NOCODE.
                override fun onSocialFailure(loginType: LoginType, message: String) {
                    viewModelScope.launch {
                        _errorMessage.emitValue(Resource.ErrorResult(ErrorDetail(ErrorCode.NOCODE, message)))
                    }
                }

                // isUpdate chooses between the update path and the login-success path.
                override fun onUserInfo(userInfo: UserInfo, isUpdate: Boolean) {
                    if (isUpdate) {
                        handleUpdateUser(userInfo)
                    } else {
                        handleLoginSuccess(userInfo)
                    }
                }
            }).execute(SocialAction.LOGIN(loginMode), fragment)
    }

    /**
     * Remembers the social profile, then forwards every resource of the create-user request.
     */
    fun handleSocialUser(socialUserInfo: SocialUserInfo) {
        this.socialUserInfo = socialUserInfo
        createUserFromSocialUseCase.execute(
            CreateUserFromSocialUseCaseParam(gameInfo, socialUserInfo)
        ).onEach {
            _createUserResult.emitValue(it)
        }.launchIn(viewModelScope)
    }

    /**
     * As in handleUpdateUser, a session that matches the resume token state skips the server call.
     */
    fun handleLoginSuccess(userInfo: UserInfo) {
        // Session already tied to the stored resume token state
        if (SessionCheckUseCase.isSameSession(vgsdkResumeTokenStore.stateId(), userInfo.sessionId)) {
            emitUserLogin(userInfo)
            return
        }

        // Every resource goes to loginSuccessResult first. Only a Success is unwrapped: true emits
        // the user on userInfoEvent, and false runs the guest check. Errors trigger neither.
        loginSuccessUseCase.execute(LoginSuccessUseCaseParam(userInfo)).onEach {
            _loginSuccessResult.emitValue(it)
            if (it is Resource.Success) {
                val result = ResultUtils.unwrap(it)
                if (result) {
                    _userInfoEvent.emitValue(userInfo)
                } else {
                    checkGuestLogin()
                }
            }
        }.launchIn(viewModelScope)
    }

    /**
     * The local userConfig shadows the holder field, which is why the holder is reached through
     * this@LoginViewModel. The Pair sent at the end still carries the user that was read before
     * the count was saved.
     */
    fun checkGuestLogin() {
        viewModelScope.launch {
            val userConfig = userConfig.awaitValue()
            val userInfo = userConfig.userInfo
            if (userInfo == null) return@launch

            if (userInfo.loginType != LoginType.GUEST || userInfo.map) {
                _userLoginResult.emitValue(Pair(false, userInfo))
                return@launch
            }

            if (vgsdkResumeTokenStore.isLoggedOut()) {
                _userLoginResult.emitValue(Pair(true, userInfo))
                return@launch
            }

            // Counts this login before comparing. For example, a stored count of 2 with a guest
            // limit of 3 saves 3, and 3 >= 3 emits true.
            val guestLoginCount = userConfig.guestLoginCount() + 1
            this@LoginViewModel.userConfig.updateConfig { it.withGuestLoginCount(guestLoginCount) }

            val isGuestForceLogin = isGuestLimitReached(false, guestLoginCount, gameInfo.guestLimit())
            _userLoginResult.emitValue(Pair(isGuestForceLogin, userInfo))
        }
    }

    /**
     * A null or empty state id is not logged, but it is still sent in the Pair. emitWhenCollected
     * holds the answer until the login screen collects again.
     */
    fun emitUserLogin(userInfo: UserInfo) {
        viewModelScope.launch {
            val stateId = vgsdkResumeTokenStore.stateId()
            if (!stateId.isNullOrEmpty()) {
                StateAnalytics.logState(stateId)
            }
            // The login screen may be away (under the update-user screen); the answer waits for it.
            _socialLoginResult.emitWhenCollected(Pair(stateId, userInfo))
        }
    }

    /**
     * Without a resume token, an error result is emitted and no exchange runs.
     */
    fun exchangeSession(state: String, userInfo: UserInfo) {
        viewModelScope.launch {
            val token = vgsdkResumeTokenStore.token()
            if (token == null) {
                _exchangeSessionResult.emitValue(
                    Resource.ErrorResult(ErrorDetail(ErrorCode.NOCODE, "Resume token already consumed"))
                )
                return@launch
            }
            // dagger.Lazy creates the use case on the first get and reuses it afterwards. collect
            // keeps this coroutine busy until the exchange flow completes.
            vgsdkExchangeSessionUseCase.get()
                .execute(
                    VGSDKExchangeSessionUseCaseParam(gameInfo, token.value, state)
                ).collect {
                    if (it is Resource.Success) {
                        // The resume token is spent: the login goes on with the exchanged session.
                        vgsdkResumeTokenStore.clear()
                        // The exchanged user takes the login type of the user passed in.
                        val unwrap = ResultUtils.unwrap(it)
                        unwrap.loginType = userInfo.loginType
                    }
                    // The answer waits for the login screen, whose view comes back as the form closes.
                    _exchangeSessionResult.emitWhenCollected(it)
                }
        }
    }

    /**
     * The exact negation of isGuestLimitReached. For example, false, 2, 3 returns true here and
     * false there.
     */
    fun shouldShowGuestProtect(forceProtect: Boolean, guestLoginCount: Int, forceCount: Int): Boolean {
        return !forceProtect && guestLoginCount < forceCount
    }

    fun isGuestLimitReached(forceProtect: Boolean, guestLoginCount: Int, forceCount: Int): Boolean {
        return forceProtect || guestLoginCount >= forceCount
    }

    /**
     * Lives only as long as this ViewModel, so a new instance shows the notice again.
     */
    private var isNotifyShown = false

    /**
     * Starts a login with the channel picked: a guest is made (or found) on the login server for
     * this device; the other channels sign in through their social sign-in first.
     */
    fun login(loginType: LoginType, fragment: LoginFragment) {
        // A guest needs no social sign-in: a SocialUserInfo holding only the guest type goes
        // straight to user creation.
        if (loginType == LoginType.GUEST) {
            handleSocialUser(SocialUserInfo(loginType = LoginType.GUEST))
        } else {
            loginWithSocial(loginType, fragment)
        }
    }

    /**
     * Goes on with the user the flow settled on: one with a session finishes the login, one
     * without (a guest to be) is signed in first.
     */
    fun loginWithUser(userInfo: UserInfo) {
        // A null or empty session id means the user still has to be created.
        if (userInfo.sessionId.isNullOrEmpty()) {
            handleSocialUser(SocialUserInfo(loginType = userInfo.loginType))
        } else {
            emitUserLogin(userInfo)
        }
    }

    /**
     * A guest handed back by the protection screen finishes the login.
     */
    fun loginAsGuest(userInfo: UserInfo) {
        emitUserLogin(userInfo)
    }

    /**
     * The last steps of a login, after any redirect or protection screen: the secure-account
     * screen, then the after-login popup of the signed-in user, whose answer ends the login.
     */
    fun resumeLogin() {
        // Only raises the secure-account prompt. The popup step starts from onSecureAccountResult.
        updateSecureAcnPrompt()
    }

    fun onSecureAccountResult() {
        observePopupLogin()
    }

    /**
     * Asks the signed-in guest to protect the account (the update-user screen asked for it), once
     * the login screen listens again: its view comes back as that screen closes.
     */
    fun requestProtectGuest() {
        // Without a stored user, nothing is emitted.
        viewModelScope.launch {
            val userInfo = userConfig.awaitValue().userInfo ?: return@launch
            _userLoginResult.emitWhenCollected(Pair(true, userInfo))
        }
    }

    /**
     * Forgets the login in progress (its social profile and user).
     */
    fun resetLoginState() {
        socialUserInfo = null
        currentUserInfo = null
    }

    /**
     * As resetLoginState, and drops a pending resume token too.
     */
    fun clearLoginState() {
        resetLoginState()
        clearResumeToken()
    }

    /**
     * Only logs the error. When no login type can be resolved, the message shows null.
     */
    fun trackLoginError(code: String, message: String) {
        SdkLogger.error(SdkLogger.LogTag.tag, "Login failed [$code] ${currentLoginType()}: $message")
    }

    /**
     * Whether the boot notice was shown already; the first call answers false and counts as
     * showing it.
     */
    fun hasShownNotify(): Boolean {
        val shown = isNotifyShown
        isNotifyShown = true
        return shown
    }

    /**
     * A guest may skip protection unless the boot settings force it.
     */
    fun isSkipProtectGuestAllowed(): Boolean = gameConfig.requireValue().bootInfo?.force != true

}
