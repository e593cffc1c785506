/*
 * Runs the SDK's login dialog: it requests IP info and collects boot info from LoginViewModel,
 * turns the boot info's login channels into button rows, and shows login screens inside its own
 * container through a NavigationController on the child fragment manager. Each view model flow is
 * collected on the view lifecycle scope, and each result either shows a dialog, pushes a screen or
 * calls back into the view model (loginWithUser, handleLoginSuccess, resumeLogin,
 * exchangeSession). A finished login ends in sendLoginResult, which broadcasts a LoginResult under
 * "login_social" and usually finishes the host activity. The panel's visibility depends on two
 * flags: setLoading for running requests and isProcessing for logins that run without the panel.
 * refreshButtonVisibility has to run after every navigation change so the header title and buttons
 * match the screen on top.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import cn.thinkingdata.analytics.TDAnalytics
import com.safedk.android.utils.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import vng.com.sdk.R
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.databinding.SdkFragmentLoginBinding
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.LoginResult
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.enums.Tracking
import vng.com.sdk.internal.core.helper.DataCallback
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.dpToPx
import vng.com.sdk.internal.core.helper.extensions.isClassAvailable
import vng.com.sdk.internal.core.helper.extensions.isNotNullOrEmpty
import vng.com.sdk.internal.core.helper.extensions.observeValue
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.getResString
import vng.com.sdk.internal.core.helper.extensions.restrictedLoginTypes
import vng.com.sdk.internal.core.helper.extensions.showDialog
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.helper.nav.NavigationController
import vng.com.sdk.internal.core.helper.nav.NavAnimation
import vng.com.sdk.internal.core.helper.nav.NavConfig
import vng.com.sdk.internal.core.helper.nav.NavResultListener
import vng.com.sdk.internal.core.helper.otherLoginMethodTypes
import vng.com.sdk.internal.core.payment.withText
import vng.com.sdk.internal.core.ui.NetworkErrorHandler
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.base.DialogStyle
import vng.com.sdk.internal.core.ui.base.SdkDialog
import vng.com.sdk.internal.core.ui.dialogs.policy13.Policy13Dialog
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword.EmailForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword.GuestForgotPasswordFragment
import vng.com.sdk.internal.core.ui.fragments.login.email.EmailLoginFragment
import vng.com.sdk.internal.core.ui.fragments.login.support.SupportFragment
import vng.com.sdk.internal.core.ui.fragments.login.zing.ZingLoginFragment
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment
import vng.com.sdk.internal.core.ui.fragments.recoveryGuest.RecoveryGuestFragment
import vng.com.sdk.internal.core.ui.fragments.register.emailRegister.EmailRegisterFragment
import vng.com.sdk.internal.core.ui.fragments.secureAccount.SecureAccountFragment
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment
import vng.com.sdk.internal.core.ui.fragments.webview.PopupWebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment
import vng.com.sdk.internal.core.ui.fragments.webview.vgsdk.DcFormWebViewFragment
import vng.com.sdk.internal.core.ui.views.LayoutBackgroundClickListener

/**
 * Shown as a fixed-size dialog. The cached bootInfo lets a recreated view skip reloading, and
 * every rebuild of the channel list writes to the view model's itemGroups and otherItemGroups
 * before the list screen is pushed.
 */
class LoginFragment : BaseFragment<SdkFragmentLoginBinding, LoginViewModel>() {

    private val loginViewModel get() = viewModel
    private val mActivity get() = baseActivity
    /**
     * Created again in every initViews call, because each view gets a new binding and container.
     * It is null before the first view exists, and every use goes through ?. so calls made then do
     * nothing.
     */
    private var navController: NavigationController? = null
    /**
     * Tied to the view lifecycle, so the collectors and the delayed restart in restartLogin are
     * cancelled when the view is destroyed. It can only be read while a view exists.
     */
    private val viewScope get() = viewLifecycleOwner.lifecycleScope
    /**
     * Set only through setProcessing. setLoading reads it so that the end of a request does not
     * show the panel again while a login is still running by itself.
     */
    private var isProcessing = false
    /**
     * Holds the last policy dialog built in handleUserLoginError. Its button listener dismisses
     * the dialog itself.
     */
    private var policy13Dialog: Policy13Dialog? = null
    /**
     * Filled from the first successful boot info result. Because it lives on the fragment and not
     * the view, it outlives view recreation. initViews uses it to skip reloading, and
     * handleLoginError, showMessage and handleLoginTypeSwitch use it to rebuild the list without a
     * new request.
     */
    private var bootInfo: BootInfo? = null

    /**
     * Works out the header title and which of the seven header controls show, from the screen on
     * top of the child stack and the view model's mode. For example, at the root
     * LoginTypeListFragment in bind mode with one screen in the host's stack, only the close
     * button ends up visible.
     */
    private fun refreshButtonVisibility() {
        val currentFrag = navController?.currentFragment
        val isZingFragment = currentFrag is ZingLoginFragment
        // The list screen gets a title only in bind, switch or relogin mode. Any screen not named
        // here gets a null title.
        val title = when {
            isZingFragment -> getResString(R.string.signInWithZing)
            currentFrag is EmailForgotPasswordFragment || currentFrag is GuestForgotPasswordFragment -> getResString(R.string.forgetPassword)
            currentFrag is EmailLoginFragment -> getResString(R.string.signInWithEmail)
            currentFrag is EmailRegisterFragment -> getResString(R.string.emailRegistration)
            currentFrag is ProtectGuestFragment -> getResString(R.string.protectGuestAccount)
            currentFrag is RecoveryGuestFragment -> getResString(R.string.restoreAccount)
            currentFrag is LoginTypeListFragment -> when {
                loginViewModel.isBindAccountMode() -> getResString(R.string.bind_account)
                loginViewModel.isSwitchAccountMode() || loginViewModel.isReLoginMode() -> getResString(R.string.log_in)
                else -> null
            }
            else -> null
        }
        binding.layoutBackground.setTitleText(title)

        val backgroundBinding = binding.layoutBackground.binding
        // Every control is reset first, so each branch below only has to turn on what it needs.
        // INVISIBLE keeps each control's layout space, so the header does not shift.
        backgroundBinding.viewSupport.visibility = View.INVISIBLE
        backgroundBinding.btnCancel.visibility = View.INVISIBLE
        backgroundBinding.btnClose.visibility = View.INVISIBLE
        backgroundBinding.otherLoginMethod.visibility = View.INVISIBLE
        backgroundBinding.backLoginMethod.visibility = View.INVISIBLE
        backgroundBinding.btnContinue.visibility = View.INVISIBLE
        backgroundBinding.btnHelp.visibility = View.INVISIBLE

        if (currentFrag is ProtectGuestFragment) {
            // The flag comes from the arguments the screen was pushed with, and is false when
            // absent. showProtectGuestScreen always passes false.
            val isAllowBackButton = currentFrag.arguments?.getBoolean("is_allow_back_button") ?: false
            // Continue and back are never shown together. Continue needs back to be disallowed and
            // the view model to allow skipping, while back needs the flag set.
            backgroundBinding.btnContinue.visibility =
                if (!isAllowBackButton && loginViewModel.isSkipProtectGuestAllowed()) View.VISIBLE else View.INVISIBLE
            backgroundBinding.backLoginMethod.visibility = if (isAllowBackButton) View.VISIBLE else View.INVISIBLE
        } else {
             // A count of 1 means the screen on top is the root of the child stack. With no
             // controller the comparison is false and currentFrag is also null, so every control
             // stays hidden.
             if (navController?.backStackCount() == 1) {
                 // Root fragment
                 val isLoginTypeList = currentFrag is LoginTypeListFragment
                 if (isLoginTypeList && loginViewModel.isBindAccountMode()) {
                     // When the login is the only entry in the host's stack, closing ends the
                     // flow. Otherwise the back control returns to the host's previous screen.
                     if (mActivity?.backStackCount == 1) {
                         backgroundBinding.btnClose.visibility = View.VISIBLE
                     } else {
                         backgroundBinding.backLoginMethod.visibility = View.VISIBLE
                     }
                 } else if (isLoginTypeList && loginViewModel.isSwitchAccountMode()) {
                     // Do nothing (Hide all)
                 } else if (isLoginTypeList && loginViewModel.isShowingChannelList()) {
                     // The channel list shown at the root offers a way back to the quick form;
                     // onModeTap handles that tap.
                     backgroundBinding.backLoginMethod.visibility = View.VISIBLE
                 } else if (loginViewModel.isCancelable()) {
                     // A cancelable login shows only cancel at the root, with no support or
                     // other-method controls.
                     backgroundBinding.btnCancel.visibility = View.VISIBLE
                 } else {
                     // Support shows unless the config exists and is disabled or has no channels.
                     // For example, support == null gives isSupportHidden false, so support is
                     // visible outside the quick flow.
                     val support = bootInfo?.loginChannel?.support
                     val isSupportHidden = support != null && (!support.isEnabled || support.channels.isNullOrEmpty())
                     backgroundBinding.viewSupport.visibility =
                         if (!isSupportHidden && !loginViewModel.isQuickFlow()) View.VISIBLE else View.INVISIBLE
                     // otherItemGroups holds the pinned channels that handleBootInfo moved out of
                     // the main rows. The switch control shows only when at least one exists.
                     backgroundBinding.otherLoginMethod.visibility =
                         if (loginViewModel.otherItemGroups.isEmpty()) View.INVISIBLE else View.VISIBLE
                 }
             } else if (currentFrag != null) {
                 // Non-root fragment
                 val isZingOrEmail = isZingFragment || currentFrag is EmailLoginFragment
                 // A channel list pushed over the quick form, as handleLoginTypeSwitch does for
                 // LOGIN_REGISTER, always gets back.
                 if (currentFrag is LoginTypeListFragment && loginViewModel.isShowingChannelList()) {
                     backgroundBinding.backLoginMethod.visibility = View.VISIBLE
                 } else {
                     // In the quick flow every non-root screen gets back and never cancel.
                     if (loginViewModel.isQuickFlow()) {
                          backgroundBinding.btnCancel.visibility = View.INVISIBLE
                          backgroundBinding.backLoginMethod.visibility = View.VISIBLE
                     } else {
                         // Outside the quick flow, the Zing and email login screens get cancel and
                         // no back, and every other pushed screen gets back. For example,
                         // EmailRegisterFragment over the list shows back.
                         backgroundBinding.btnCancel.visibility = if (isZingOrEmail) View.VISIBLE else View.INVISIBLE
                         backgroundBinding.backLoginMethod.visibility = if (isZingOrEmail) View.INVISIBLE else View.VISIBLE
                     }
                 }
             }
        }
    }

    /**
     * Pushes the guest protection screen with back disallowed. handleProtectGuestResult therefore
     * pops it itself, and refreshButtonVisibility offers continue when skipping is allowed. The
     * result arrives under "open_protect_user".
     */
    private fun showProtectGuestScreen() {
        pushFragment(
            ProtectGuestFragment(),
            NavConfig(NavResultListener("open_protect_user") { requestKey, bundle ->
                handleProtectGuestResult(requestKey, bundle)
            }, isAddToBackStack = true),
            { putBoolean("is_allow_back_button", false) }
        )
    }

    override fun createBinding(inflater: LayoutInflater): SdkFragmentLoginBinding = SdkFragmentLoginBinding.inflate(inflater)

    /**
     * The controller works on childFragmentManager with fltContent as its container, so login
     * screens stack inside this fragment and not in the host's own stack.
     */
    private fun createNavController(): NavigationController =
        NavigationController(childFragmentManager, binding.fltContent.id, this)

    /**
     * System back is refused only at the root of the quick flow while a close, cancel or back
     * control is visible, so the player has to use that control. For example, quick flow with one
     * screen and cancel visible returns false. Any other state returns true.
     */
    override fun isBackEnabled(): Boolean {
        val isQuickFlowRoot = navController?.backStackCount() == 1 && loginViewModel.isQuickFlow()
        return isQuickFlowRoot.not() || (!binding.layoutBackground.binding.btnClose.isVisible &&
            !binding.layoutBackground.binding.btnCancel.isVisible &&
            !binding.layoutBackground.binding.backLoginMethod.isVisible)
    }

    /**
     * The login always runs as a dialog of 320 by 350 dp, converted to pixels by dpToPx.
     */
    override fun isDialogMode(): Boolean = true
    override fun getDialogWidth(): Int? = dpToPx(320)
    override fun getDialogHeight(): Int? = dpToPx(350)

    /**
     * Routes each header callback to navigation or to the view model.
     */
    override fun initListeners() {
        super.initListeners()

        binding.layoutBackground.setOnClickListener(object : LayoutBackgroundClickListener() {
            override fun onChangeLanguage(view: View, language: String) {
                // The view model applies the language; this fragment does not redraw anything
                // itself.
                loginViewModel.changeLanguage(language)
            }

            override fun onSupportTap(view: View) {
                // The support tap is tracked first, then the support screen is pushed over the
                // current one.
                VGSDKAnalytics.userClickSupportTracking()
                pushFragment(
                    SupportFragment(),
                    NavConfig(NavResultListener("open_support") { key, bundle ->
                        if (key == "open_support") {
                            // A redirect from the support screen starts a fresh login with a
                            // UserInfo that carries only the GUEST type.
                            if (bundle?.getBoolean("dcform_redirect", false) == true) {
                                loginViewModel.loginWithUser(UserInfo(loginType = LoginType.GUEST))
                            } else {
                                // A user returned by the support screen finishes the login. With
                                // none, the panel is made visible again, since a login step may
                                // have hidden it.
                                val userInfo = bundle?.getParcelable<UserInfo>("user_info")
                                if (userInfo != null) {
                                    loginViewModel.handleLoginSuccess(userInfo)
                                } else {
                                    getRootView().visibility = View.VISIBLE
                                }
                            }
                        }
                    }, isAddToBackStack = true)
                )
            }

            override fun onBackTap(view: View) {
                // isForce false lets popScreen send back to the host when the root screen is
                // showing, which closes the login.
                back(isForce = false)
            }

            override fun onSupportChannelTap(view: View) {
                // Only a MainActivity host can push the web view; any other host ignores the tap.
                val mainActivity = mActivity as? MainActivity
                mainActivity?.pushFragment(
                    WebViewFragment(),
                    init = { it.putString("url", "https://about.sdk.example/gg") }
                )
            }

            override fun onCloseTap(view: View) {
                // In bind mode the logged-in user is seeded from the current user before closing,
                // so the bound session stays set after the activity finishes.
                if (loginViewModel.isBindAccountMode()) {
                    // Chỉ khởi tạo giá trị nếu nó đang là null
                    if (SdkCore.getInstance().loggedInUser.value == null) {
                        SdkCore.getInstance().loggedInUser.value = SdkCore.getInstance().currentUser
                    }
                }
                mActivity?.let { activity ->
                    val social = hashMapOf("login_mode" to loginViewModel.loginTrigger.trackingValue)
                    // Closing broadcasts a result with no user and no error, carrying only the
                    // login_mode tracking value. It skips sendLoginResult, so no registration is
                    // tracked and no switch flag is sent.
                    BroadcastHelper.getInstance(activity).sendBroadcast(BroadcastPayload(LoginResult(null, null, social)), "login_social")

                    // Finishing the host ends the whole login, including every screen in the child
                    // stack.
                    activity.finish()
                }
            }

            // On the channel list shown over the quick form, the mode goes back to the plain quick
            // form before leaving. The forced back then pops one screen, or at the root lets the
            // host go back.
            override fun onModeTap(view: View) {
                val currentFragment = navController?.currentFragment
                if (currentFragment is LoginTypeListFragment && loginViewModel.isShowingChannelList()) {
                    // A new ShowForm has its default subMode, so the next handleBootInfo builds
                    // the three fixed quick rows again.
                    loginViewModel.loginMode = LoginMode.QuickLogin(QuickLoginMode.ShowForm())
                }
                back(isForce = true, isAllowActivityBack = true)
            }

            // Continue only acts on the guest protection screen. On any other screen the tap is
            // ignored.
            override fun onProtectGuestTap(view: View) {
                val currentFragment = navController?.currentFragment
                if (currentFragment is ProtectGuestFragment) {
                    currentFragment.onContinue()
                }
            }

            // Pushes a second list built from the pinned channels. These are the same rows the
            // main list leaves out, passed under "login_type_list".
            override fun onSwitchTap(view: View) {
                pushFragment(
                    LoginTypeListFragment(),
                    NavConfig(isAddToBackStack = true),
                    { putSerializable("login_type_list", loginViewModel.otherItemGroups) }
                )
            }
        })
    }

    /**
     * A new controller is created before anything reads navController, and the panel stays hidden
     * until a result arrives or the cached boot info is applied.
     */
    override fun initViews() {
        super.initViews()
        navController = createNavController()
        getRootView().visibility = View.GONE
        // In normal modes the header navigates inside this fragment. In bind and switch modes it
        // uses the host activity's controller, because the login is one screen among the host's.
        if (!loginViewModel.isBindAccountMode() && !loginViewModel.isSwitchAccountMode()) {
            binding.layoutBackground.setFragNavController(navController)
        } else {
            binding.layoutBackground.setFragNavController(mActivity?.navController)
        }
        // Back from a screen over it (boot info known), the login goes on where it was.
        if (bootInfo == null) {
            // A first view starts loading. The results come back through the ipInfo and bootInfo
            // flows collected in initObservers.
            loginViewModel.loadIpInfo()
        } else {
            // With boot info already known, loading is turned off and the header is re-derived,
            // leaving the restored child screens as they were.
            setLoading(false)
            refreshButtonVisibility()
        }
    }

    override fun initObservers() {
        super.initObservers()
        // Every emission hides the spinner; a null emission does nothing more. There is no branch
        // for a successful IP result.
        collectFlow(loginViewModel.ipInfo.onEach { result ->
            setLoading(false)
            if (result != null) {
                val buttons = arrayOf(
                    withText(SdkDialog.Text(getResString(R.string.ok)), Color.WHITE, false, SdkDialog.Button(0))
                        .setBackground(R.drawable.sdk_diablog_button)
                )
                // NoNetwork uses the shared network dialog with a single OK button. The host
                // activity is handed over through the callback.
                if (result is Resource.NoNetwork) {
                    NetworkErrorHandler.show(buttons, object : NetworkErrorHandler.Callback {
                        override fun getHostActivity(): Activity? = mActivity
                    })
                }
                // Both error kinds offer retry, which requests IP info again and starts the same
                // collector path over.
                if (result is Resource.ErrorResult) {
                    val message = result.error.message
                    showAlert(getResString(R.string.notice), message, getResString(R.string.retry)) {
                        loginViewModel.loadIpInfo()
                    }
                }
                if (result is Resource.NetworkErrorResult) {
                    val message = result.error.message
                    showAlert(getResString(R.string.notice), message, getResString(R.string.retry)) {
                        loginViewModel.loadIpInfo()
                    }
                }
            }
        }, viewScope)
        // A successful boot info result is cached, then goes through an optional notice and a ban
        // check before the login screen is chosen.
        collectFlow(loginViewModel.bootInfo.onEach { result ->
            setLoading(false)
            if (result != null) {
                val buttons = arrayOf(
                    withText(SdkDialog.Text(getResString(R.string.ok)), Color.WHITE, false, SdkDialog.Button(0))
                        .setBackground(R.drawable.sdk_diablog_button)
                )
                if (result is Resource.NoNetwork) {
                    NetworkErrorHandler.show(buttons, object : NetworkErrorHandler.Callback {
                        override fun getHostActivity(): Activity? = mActivity
                    })
                }
                if (result is Resource.Success) {
                    val info = result.data
                    // Cached before anything else, so later retries and rebuilds can use it even
                    // while the notice dialog is still open.
                    bootInfo = info
                    // The notice shows at most when the boot info asks for it, hasShownNotify is
                    // false, and the login is neither binding nor switching an account.
                    if (info.isShowNotify && !loginViewModel.hasShownNotify() &&
                        !loginViewModel.isBindAccountMode() && !loginViewModel.isSwitchAccountMode()
                    ) {
                        // A notice that is disabled or has no message skips straight to the ban
                        // check.
                        val message = info.notify?.takeIf { it.isEnabled }?.message
                        if (message != null) {
                            val activity = mActivity
                            // A message made only of whitespace, or a missing host activity, also
                            // skips the notice.
                            if (message.trim().isNotEmpty() && activity != null) {
                                // The ban check runs only when the notice's single OK button is
                                // tapped, so the login waits on the notice.
                                activity.showDialog(
                                    message = SdkDialog.Text(message),
                                    onButtonClick = { _, _ -> handleBann(info) },
                                    buttons = *arrayOf(
                                        SdkDialog.Button(1)
                                            .setText(SdkDialog.Text().setTextRes(R.string.ok).textColor(Color.WHITE).allCaps(false))
                                            .setBackground(R.drawable.sdk_diablog_button)
                                    )
                                )
                            } else {
                                handleBann(info)
                            }
                        } else {
                            handleBann(info)
                        }
                    } else {
                        // When no notice applies, the ban check runs at once.
                        handleBann(info)
                    }
                }
                // Error, network error and timeout all offer retry, which calls loadBootInfo again
                // and reloads only the boot info, not the IP info.
                if (result is Resource.ErrorResult) {
                    val message = result.error.message
                    mActivity?.showDialog(
                        SdkDialog.Text().setTextRes(R.string.notice),
                        SdkDialog.Text(message),
                        { _, _ -> loginViewModel.loadBootInfo() },
                        SdkDialog.Button(1)
                            .setText(SdkDialog.Text().setTextRes(R.string.retry).textColor(Color.WHITE).allCaps(false))
                            .setBackground(R.drawable.sdk_diablog_button)
                    )
                }
                if (result is Resource.NetworkErrorResult) {
                    val message = result.error.message
                    mActivity?.showDialog(
                        SdkDialog.Text().setTextRes(R.string.notice),
                        SdkDialog.Text(message),
                        { _, _ -> loginViewModel.loadBootInfo() },
                        SdkDialog.Button(1)
                            .setText(SdkDialog.Text().setTextRes(R.string.retry).textColor(Color.WHITE).allCaps(false))
                            .setBackground(R.drawable.sdk_diablog_button)
                    )
                }
                if (result is Resource.TimeoutResult) {
                    val message = result.error.message
                    mActivity?.showDialog(
                        SdkDialog.Text().setTextRes(R.string.notice),
                        SdkDialog.Text(message),
                        { _, _ -> loginViewModel.loadBootInfo() },
                        SdkDialog.Button(1)
                            .setText(SdkDialog.Text().setTextRes(R.string.retry).textColor(Color.WHITE).allCaps(false))
                            .setBackground(R.drawable.sdk_diablog_button)
                    )
                }
            }
        }, viewScope)
        // Server and network errors go through showMessage, which shows a dialog or restarts the
        // login. A plain Message cancels the login through handleLoginError, with a null text
        // turned into an empty string.
        collectFlow(loginViewModel.errorMessage.onEach {
            setLoading(false)
            if (it is Resource.ErrorResult) {
                showMessage(it.error.toMessage())
            }
            if (it is Resource.NetworkErrorResult) {
                showMessage(it.error.toMessage())
            }
            if (it is Resource.Message) {
                handleLoginError(it.message.orEmpty())
            }
        }, viewScope)
        // createUserAction returns a closure, and invoke runs it at once. A null result is
        // ignored.
        collectFlow(loginViewModel.createUserResult.onEach { userInfo ->
            userInfo?.let { createUserAction(true, it).invoke() }
        }, viewScope)

        // A successful login only hides the spinner here.
        collectFlow(loginViewModel.loginSuccessResult.onEach { _ ->
            setLoading(false)
        }, viewScope)
        // Same handling as a created user, with the flag false.
        collectFlow(loginViewModel.updateUserResult.onEach { userInfo ->
            userInfo?.let { createUserAction(false, it).invoke() }
        }, viewScope)

        // The first component decides the step and a null one drops the event: true opens guest
        // protection, false goes on with loginWithUser.
        collectFlow(loginViewModel.userLoginResult.onEach { (isShowProtectGuest, userInfo) ->
            isShowProtectGuest?.let {
                if (it) {
                    showProtectGuestScreen()
                } else {
                    loginViewModel.loginWithUser(userInfo)
                }
            }
        }, viewScope)

        // A redirect URI sends the player through the web form before the session exchange.
        // Without one the paused login resumes.
        collectFlow(loginViewModel.socialLoginResult.onEach { (redirectUri, userInfo) ->
            if (!redirectUri.isNullOrEmpty()) {
                openDcFormWebView(redirectUri, userInfo)
            } else {
                loginViewModel.resumeLogin()
            }
        }, viewScope)

        // Each non-null result hides the spinner, handles its own kind, and then falls through to
        // the reset below.
        collectFlow(loginViewModel.exchangeSessionResult.onEach {
            it?.let { result ->
                setLoading(false)
                // setProcessing(false) runs before handleLoginSuccess so the processing state is
                // cleared first.
                if (result is Resource.Success) {
                    val info = result.data
                    // Processing is cleared so that the panel is free before the view model
                    // completes the login.
                    setProcessing(false)
                    loginViewModel.handleLoginSuccess(info)
                }
                if (result is Resource.ErrorResult) {
                    // Every failure kind resets the login state before the message, so the retry
                    // that showMessage may start begins from a clean state.
                    val message = result.error.toMessage()
                    loginViewModel.resetLoginState()
                    showMessage(message)
                }
                if (result is Resource.NetworkErrorResult) {
                    val message = result.error.toMessage()
                    loginViewModel.resetLoginState()
                    showMessage(message)
                }
                if (result is Resource.TimeoutResult) {
                    val message = result.error.toMessage()
                    loginViewModel.resetLoginState()
                    showMessage(message)
                }
                val buttons = arrayOf(
                    withText(SdkDialog.Text(getResString(R.string.ok)), Color.WHITE, false, SdkDialog.Button(0))
                        .setBackground(R.drawable.sdk_diablog_button)
                )
                // NoNetwork only shows the shared network dialog; no message or restart follows.
                if (result is Resource.NoNetwork) {
                    NetworkErrorHandler.show(buttons, object : NetworkErrorHandler.Callback {
                        override fun getHostActivity(): Activity? = mActivity
                    })
                }
                // Every finished result resets the login state, success included, after
                // handleLoginSuccess has already received the user.
                loginViewModel.resetLoginState()
            }
        }, viewScope)
        // The flag tells the secure account screen which variant to show, and a result under
        // "login_to_secure_account" hands control back to the view model. Only a MainActivity host
        // can push it.
        collectFlow(loginViewModel.secureAcnPrompt.onEach { isSecureAccount ->
            (mActivity as? MainActivity)?.pushFragment(
                SecureAccountFragment(),
                NavConfig(NavResultListener("login_to_secure_account") { key, _ ->
                    if (key == "login_to_secure_account") {
                        loginViewModel.onSecureAccountResult()
                    }
                }, isAddToBackStack = true),
                { it.putBoolean("KEY_IS_SECURE_ACCOUNT", isSecureAccount) }
            )
        }, viewScope)
        // Decides how a login finishes after a popup check. A popup that should show opens a web
        // view, and every other outcome reads the user session and finishes the login.
        collectFlow(loginViewModel.popupLoginResult.onEach { result ->
            setLoading(false)
            if (result != null) {
                val buttons = arrayOf(
                    withText(SdkDialog.Text(getResString(R.string.ok)), Color.WHITE, false, SdkDialog.Button(0))
                        .setBackground(R.drawable.sdk_diablog_button)
                )
                if (result is Resource.NoNetwork) {
                    NetworkErrorHandler.show(buttons, object : NetworkErrorHandler.Callback {
                        override fun getHostActivity(): Activity? = mActivity
                    })
                }
                if (result is Resource.Success) {
                    val popupLogin = result.data
                    // The popup opens only when it is flagged to show and has a non-empty URL;
                    // otherwise the login finishes at once.
                    if (popupLogin.isShow && popupLogin.url.isNotNullOrEmpty()) {
                        (mActivity as? MainActivity)?.pushFragment(
                            PopupWebViewFragment(),
                            NavConfig(NavResultListener("open_web_view") { key, bundle ->
                                if (key == "open_web_view") {
                                    // A successful popup finishes the login with the session's
                                    // user. Any other close finishes it with the "need login"
                                    // message as the error, so completeLogin sends a null user.
                                    if (bundle?.getBoolean("is_success") == true) {
                                        loginViewModel.userConfig.observeValue(DataCallback(onSuccess = { session ->
                                            handleUserLoginError(session.userInfo, null)
                                        }))
                                    } else {
                                        handleUserLoginError(null, getResString(R.string.needLoginToUseFeatureMessage))
                                    }
                                }
                            }, isAddToBackStack = true),
                            { it.putString("url", popupLogin.url) }
                        )
                    } else {
                        // No popup needed: the session's user finishes the login once userConfig
                        // yields a value.
                        loginViewModel.userConfig.observeValue(DataCallback(onSuccess = { session ->
                            handleUserLoginError(session.userInfo, null)
                        }))
                    }
                }
                // A failed popup check does not block the login; it finishes exactly like the
                // no-popup case.
                if (result is Resource.ErrorResult) {
                    loginViewModel.userConfig.observeValue(DataCallback(onSuccess = { session ->
                        handleUserLoginError(session.userInfo, null)
                    }))
                }
                if (result is Resource.NetworkErrorResult) {
                    loginViewModel.userConfig.observeValue(DataCallback(onSuccess = { session ->
                        handleUserLoginError(session.userInfo, null)
                    }))
                }
            }
        }, viewScope)

        // The update screen opens only when the user has extra registration fields to fill. With
        // an empty or null list takeIf gives null and nothing is pushed.
        collectFlow(loginViewModel.userInfoEvent.onEach { userInfo ->
            mActivity?.let { activity ->
                activity.takeIf { !userInfo.registerExtInfoList.isNullOrEmpty() }?.pushFragment(
                    UpdateUserFragment(),
                    NavConfig(NavResultListener("open_update_user") { key, bundle ->
                        if (key == "open_update_user" && bundle?.getBoolean("is_show_protect_user") == true) {
                            loginViewModel.requestProtectGuest()
                        } else if (key == "open_update_user") {
                            loginViewModel.emitUserLogin(userInfo)
                        }
                    }, isAddToBackStack = true),
                    { it.putParcelable("user_info", userInfo) }
                )
            }
        }, viewScope)
    }

    /**
     * The root of the header layout holds the whole panel, so hiding it hides every control and
     * screen while the spinner, or another dialog, shows.
     */
    private fun getRootView(): ConstraintLayout = binding.layoutBackground.binding.root
    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java
    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    /**
     * Builds the follow-up for a create or update result. A message is shown first only for a
     * success with code 2. Traces: Success with code 2 and message "m" shows "m" and completes the
     * login on OK. Success with code 0 completes it at once. ErrorResult shows its message through
     * showMessage at once. NoNetwork shows the network dialog and runs nothing after it.
     */
    private fun createUserAction(
        isCreate: Boolean,
        createUserResult: Resource<UserInfo>
    ): () -> Unit = {
        var action: (() -> Unit)? = null
        setLoading(false)
        val buttons = arrayOf(
            withText(SdkDialog.Text(getResString(R.string.ok)), Color.WHITE, false, SdkDialog.Button(0))
                .setBackground(R.drawable.sdk_diablog_button)
        )
        if (createUserResult is Resource.NoNetwork) {
            // The network dialog is shown here with no follow-up, because action stays null for
            // NoNetwork.
            NetworkErrorHandler.show(buttons, object : NetworkErrorHandler.Callback {
                override fun getHostActivity(): Activity? = mActivity
            })
        }
        val message: String?
        if (createUserResult is Resource.Success) {
            // The code and message are only read on success; other result kinds leave message
            // null.
            val code = createUserResult.code
            val successMessage = createUserResult.message
            val userInfo = createUserResult.data
            // Only status 2 carries a message that has to be shown before continuing
            message = if (code == 2) successMessage else null
            // The success closure clears processing before completing the login, the same order
            // the exchange session path uses.
            action = {
                setProcessing(false)
                loginViewModel.handleLoginSuccess(userInfo)
            }
        } else {
            message = null
        }
        if (createUserResult is Resource.Message) {
            // A Message result cancels the login through handleLoginError, like the errorMessage
            // flow does.
            val reason = createUserResult.message.orEmpty()
            action = { handleLoginError(reason) }
        }
        if (createUserResult is Resource.ErrorResult) {
            // Error texts are converted now, and the closure only shows them.
            val errorMessage = createUserResult.error.toMessage()
            action = { showMessage(errorMessage) }
        }
        if (createUserResult is Resource.NetworkErrorResult) {
            val errorMessage = createUserResult.error.toMessage()
            action = { showMessage(errorMessage) }
        }
        showAlert(message = message, onClick = action)
    }

    /**
     * Handles the guest protection result. Both flags are false when absent. Traces: back without
     * back allowed pops the screen and resumes the login. Back with back allowed sends the host
     * back. No back with a guest user logs in as that guest. No back with any other user, or none,
     * resumes the login.
     */
    private fun handleProtectGuestResult(requestKey: String, bundle: Bundle?) {
        val isBack = bundle?.getBoolean("is_back") ?: false
        val isAllowBackButton = bundle?.getBoolean("is_allow_back_button") ?: false
        // Without back allowed the screen closes here, not by its own back, which would close a
        // login that shows no screen under it (a direct login).
        if (!isAllowBackButton) {
            // The header is re-derived at once so that the list's controls come back.
            navController?.popBackStack(true)
            refreshButtonVisibility()
        }
        // isBack distinguishes leaving the screen from finishing it.
        if (isBack) {
            if (isAllowBackButton) {
                // If allow back button, go back to previous screen
                mActivity?.onBackPressed(true)
            } else {
                loginViewModel.resumeLogin()
            }
        } else {
            val userInfo = bundle?.getParcelable<UserInfo>("user_info")
            // Only a returned GUEST user goes through loginAsGuest; any other type takes the
            // resume path.
            if (userInfo != null && userInfo.loginType == LoginType.GUEST) {
                loginViewModel.loginAsGuest(userInfo)
            } else {
                loginViewModel.resumeLogin()
            }
        }
    }

    /**
     * Ends a login attempt. The result carries the user or the error, the login_mode tracking
     * value and whether the mode was switch account, and it is sent under "login_social".
     */
    private fun sendLoginResult(act: Activity, userInfo: UserInfo?, error: String?, isFinishAct: Boolean) {
        val social = hashMapOf("login_mode" to loginViewModel.loginTrigger.trackingValue)
        BroadcastHelper.getInstance(act).sendBroadcast(BroadcastPayload(LoginResult(userInfo, error, social, loginViewModel.isSwitchAccountMode())), "login_social")
        if (userInfo != null) {
            // Registration tracking runs only for a real user, never for an error result.
            trackRegistration(userInfo)
        }
        if (isFinishAct) {
            // The host activity finishes only when asked; every call in this fragment passes true
            // or the default.
            act.finish()
        }
    }

    /**
     * Finishes a login once gameConfig yields a value. With an error it completes straight away.
     * With no error and a policy to show, it first shows the policy dialog. With no error and
     * checkTracking false, it completes straight away.
     */
    private fun handleUserLoginError(userInfo: UserInfo?, error: String?) {
        loginViewModel.gameConfig.observeValue(DataCallback(onSuccess = { config ->
            val activity = mActivity
            if (activity != null) {
                val configBootInfo = config.bootInfo
                if (error.isNullOrEmpty()) {
                    if (configBootInfo != null) {
                        // checkTracking decides from the boot info and user id whether the policy
                        // dialog applies.
                        if (loginViewModel.checkTracking(configBootInfo, userInfo?.userId)) {
                            val policy = configBootInfo.policy13
                            if (policy != null) {
                                // The panel is hidden while the policy dialog is shown on the
                                // host.
                                getRootView().visibility = View.GONE
                                val dialog = Policy13Dialog()
                                dialog.setListener(object : Policy13Dialog.Listener {
                                    // Either button dismisses the dialog and completes the login
                                    // with the same user and error.
                                    override fun onButtonClick(button: SdkDialog.Button) {
                                        dialog.dismiss()
                                        completeLogin(activity, userInfo, error)
                                    }
                                })
                                policy13Dialog = dialog
                                // Title and message fall back to the color "#212121" when the
                                // policy gives no text color.
                                val messageText = SdkDialog.Text(policy.content.message.toString())
                                val messageColor = policy.content.textColor
                                val policyConfig = Policy13Dialog.Builder()
                                    .setMessage(messageText.textColor(messageColor ?: "#212121"))
                                    .setLink(policy.link)
                                val titleText = SdkDialog.Text(policy.content.title.toString())
                                    .fontStyle(SdkDialog.FontStyle.BOLD)
                                val titleColor = policy.content.textColor
                                // Button 1 is accept and button 2 is decline. Each takes its text,
                                // colors and border from its own policy entry.
                                val dialogConfig = policyConfig.setTitle(titleText.textColor(titleColor ?: "#212121"))
                                    .addButton(
                                        SdkDialog.Button(1)
                                            .setText(
                                                SdkDialog.Text(policy.acceptButton.text.toString())
                                                    .textColor(policy.acceptButton.textColor)
                                            )
                                            .setBackgroundColor(policy.acceptButton.backgroundColor)
                                            .setBorderColor(policy.acceptButton.borderColor)
                                    )
                                    .addButton(
                                        SdkDialog.Button(2)
                                            .setText(
                                                SdkDialog.Text(policy.declineButton.text.toString())
                                                    .textColor(policy.declineButton.textColor)
                                            )
                                            .setBackgroundColor(policy.declineButton.backgroundColor)
                                            .setBorderColor(policy.declineButton.borderColor)
                                    )
                                // The dialog is shown on the host activity's fragment manager, not
                                // this fragment's, so it stays up when the panel is hidden.
                                policy13Dialog?.show(dialogConfig, activity.supportFragmentManager, "dialog")
                            }
                        } else {
                            completeLogin(activity, userInfo, error)
                        }
                    }
                } else {
                    completeLogin(activity, userInfo, error)
                }
            }
        }))
    }

    /**
     * Records a completed login for analytics. It refreshes the session, sets super properties
     * when the analytics class is present, stores the user as loggedInUser, and sends the
     * registration event.
     */
    private fun trackRegistration(userInfo: UserInfo) {
        SdkCore.getInstance().refreshSession()
        // The TDAnalytics call is made only when isClassAvailable accepts its class name. A JSON
        // error is printed and the event below is still sent.
        if (isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")) {
            try {
                val superProperties = JSONObject()
                superProperties.put("login_channel", userInfo.loginTypeForTracking())
                superProperties.put("user_id", userInfo.userId)
                TDAnalytics.setSuperProperties(superProperties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val params = HashMap<String, String>()
        // Missing ids become empty strings, so every key is always present in the event.
        params["registration"] = userInfo.userId ?: ""
        val userIdPair = "user_id" to (userInfo.userId ?: "")
        val socialIdPair = "social_id" to (userInfo.socialID ?: "")
        // The country code comes from the game config's IP info, or an empty string when there is
        // none.
        val countryCode = SdkCore.getInstance().gameConfig.requireValue().ipInfo?.countryCode ?: ""
        params["user_info"] = GsonUtils.toJson(hashMapOf(userIdPair, socialIdPair, "country_code" to countryCode))
        // loggedInUser is set before the event is sent.
        SdkCore.getInstance().loggedInUser.value = userInfo
        VGSDKAnalytics.customEvent(AnalyticsEventGroup.SdkEvent.SDK_REGISTRATION, params)
    }

    /**
     * In bind mode a returned user first gets the "account linked" alert, and the result is sent
     * when it is tapped away. Errors and every other mode send the result at once.
     */
    private fun completeLogin(act: Activity, userInfo: UserInfo?, error: String?, isFinishAct: Boolean = true) {
        if (userInfo != null && loginViewModel.isBindAccountMode()) {
            showAlert(
                message = getResString(R.string.accountLinkedMessage),
                onClick = { sendLoginResult(act, userInfo, error, isFinishAct) }
            )
        } else {
            sendLoginResult(act, userInfo, error, isFinishAct)
        }
    }

    /**
     * Opens the web form at the redirect URI with the game id, or an empty string when the id is
     * missing. The state it returns drives the session exchange.
     */
    private fun openDcFormWebView(redirectUri: String, userInfo: UserInfo) {
        val gameId = loginViewModel.gameInfo.gameId ?: ""
        val mainActivity = mActivity as? MainActivity
        if (mainActivity != null) {
            val resultListener = NavResultListener("open_dcform_webview") { _, bundle ->
                val state = bundle?.getString("dcform_state")
                // A returned state starts exchangeSession, whose result comes back on
                // exchangeSessionResult. A missing state resets the login and shows the relogin
                // message, passing the user's login type so restartLogin can reopen that screen.
                if (state != null) {
                    loginViewModel.exchangeSession(state, userInfo)
                } else {
                    loginViewModel.resetLoginState()
                    showMessage(getResString(R.string.dcform_relogin_message), currentLoginType = userInfo.loginType)
                }
            }
            mainActivity.pushFragment(
                DcFormWebViewFragment(),
                NavConfig(resultListener, isAddToBackStack = true),
                {
                    it.putString("url", redirectUri)
                    it.putString("gameID", gameId)
                }
            )
        }
    }

    /**
     * A banned boot info shows the ban dialog and stops the flow there. Otherwise the flow
     * continues to showBootInfoWithType.
     */
    private fun handleBann(bootInfo: BootInfo) {
        val bann = bootInfo.bann?.takeIf { it.isBanned }
        if (bann != null) {
            val activity = mActivity
            if (activity != null) {
                // The single button opens the ban URL in a viewer and then routes the fixed text
                // through showMessage.
                activity.showDialog(
                    message = SdkDialog.Text(bann.message ?: ""),
                    onButtonClick = { _, _ ->
                        startActivityWithLog(this, Intent(Intent.ACTION_VIEW, Uri.parse(bann.url)))
                        showMessage("You was banned.")
                    },
                    buttons = *arrayOf(
                        withText(SdkDialog.Text(bann.buttonText ?: ""), Color.WHITE, false, SdkDialog.Button(1))
                            .setBackground(R.drawable.sdk_diablog_button)
                    )
                )
                return
            }
        }
        showBootInfoWithType(bootInfo)
    }

    /**
     * Chooses between an automatic login and the channel list. With a null or non-account type it
     * may log in at once. For EMAIL, ZINGID or REGISTER, which only restartLogin passes, it
     * rebuilds the list and reopens that screen.
     */
    private fun showBootInfoWithType(bootInfo: BootInfo, currentLoginType: LoginType? = null) {
        if (currentLoginType != LoginType.EMAIL && currentLoginType != LoginType.ZINGID && currentLoginType != LoginType.REGISTER) {
            // Auto, cancelable, guest fallback, quick form and force guest modes all try to log in
            // without asking.
            val isAutoLogin = loginViewModel.isAutoLogin() || loginViewModel.isCancelable() ||
                loginViewModel.isGuestFallback() || loginViewModel.isQuickLoginForm() || loginViewModel.isForceGuest()
            // Force guest always picks GUEST. Guest fallback uses the last type, or GUEST when
            // there is none. Other modes use the last type as is, which may be null. For example,
            // guest fallback with no last type gives GUEST.
            val loginType = if (loginViewModel.isForceGuest()) {
                LoginType.GUEST
            } else if (!loginViewModel.isGuestFallback()) {
                loginViewModel.lastLoginType
            } else {
                loginViewModel.lastLoginType ?: LoginType.GUEST
            }
            // A null or UNKNOWN type has nothing to log in with, so the list is shown.
            if (isAutoLogin && loginType != null && loginType != LoginType.UNKNOWN) {
                handleLoginTypeSwitch(loginType)
            } else {
                handleBootInfo(bootInfo)
            }
            return
        }
        // currentLoginType is one of EMAIL, ZINGID or REGISTER here, so the !! below always sees a
        // value. The delay uses a Handler on the calling thread's looper.
        handleBootInfo(bootInfo)
        Handler().postDelayed({
            // Switch to the requested login type once the login list is shown
            handleLoginTypeSwitch(currentLoginType!!)
        }, 200L)
    }

    /**
     * Rebuilds the login list from boot info. It tracks which screen is shown, regenerates both
     * row lists, pushes LoginTypeListFragment (clearing the child stack by default) and sets
     * support visibility.
     */
    private fun handleBootInfo(bootInfo: BootInfo, isResetStack: Boolean = true) {
        if (loginViewModel.loginMode is LoginMode.QuickLogin) {
            val quickLoginMode = (loginViewModel.loginMode as LoginMode.QuickLogin).quickLoginMode

            // Quick login modes each send their own screen event. Every other mode sends a
            // SHOW_VIEW login flow event.
            when (quickLoginMode) {
                is QuickLoginMode.ShowForm -> {
                    // A ShowForm whose subMode is ShowChannel counts as the channel selection
                    // screen, as does a plain ShowChannel mode.
                    when (quickLoginMode.subMode) {
                        is QuickLoginMode.ShowChannel -> {
                            VGSDKAnalytics.miscCustomEvent(AnalyticsEventGroup.SdkEvent.SDK_CHANNEL_SELECTION_SCREEN.eventName(), hashMapOf())
                        }
                        else -> {
                            VGSDKAnalytics.miscCustomEvent(AnalyticsEventGroup.SdkEvent.SDK_QUICK_SELECTION_SCREEN.eventName(), hashMapOf())
                        }
                    }
                }

                is QuickLoginMode.ShowChannel -> {
                    VGSDKAnalytics.miscCustomEvent(AnalyticsEventGroup.SdkEvent.SDK_CHANNEL_SELECTION_SCREEN.eventName(), hashMapOf())
                }
                else -> {}
            }
        } else {
            val action = Tracking.LoginFlowAction.SHOW_VIEW
            VGSDKAnalytics.loginFlowTracking(null, action, loginViewModel.buildTrackingParams(action = action))
        }

        // Both lists are cleared first because every call rebuilds them from scratch. Without
        // this, repeated calls from retries and restarts would add duplicate rows.
        loginViewModel.itemGroups.clear()
        loginViewModel.otherItemGroups.clear()

        // The quick form ignores the boot info channels and uses three fixed one-button rows:
        // guest, "already have an account" and login/register. Their modes are set here, because
        // assignButtonModes does not run on this path.
        if (loginViewModel.isQuickLoginForm() && loginViewModel.isShowingChannelList().not()) {
            loginViewModel.itemGroups.add(
                listOf(ItemData(LoginType.GUEST, 0, 1, LoginButtonMode.HIGHLIGHT))
            )

            loginViewModel.itemGroups.add(
                listOf(ItemData(LoginType.ALREADY_HAVE_AN_ACCOUNT, 0, 2, LoginButtonMode.ALREAD_HAVE_AN_ACCOUNT))
            )

            loginViewModel.itemGroups.add(
                listOf(ItemData(LoginType.LOGIN_REGISTER, 0, 3, LoginButtonMode.HIGHLIGHT))
            )
        } else {
            var rows: Map<Int, List<ItemData>>? = null
            // In relogin mode the restricted types are dropped. Channels are sorted by row and
            // then column, and groupBy keeps the order in which keys first appear. For example,
            // (2,1), (1,2), (1,1) becomes row 1 = [(1,1),(1,2)] and row 2 = [(2,1)].
            bootInfo.loginChannel?.items?.let { channels ->
                val channelList = channels.toMutableList()
                    .filterNot {
                        loginViewModel.isReLoginMode() && restrictedLoginTypes().contains(it.type)
                    }
                    .sortedWith(compareBy({ it.row }, { it.column }))
                rows = channelList.groupBy { it.row }
            }
            rows?.values?.forEach { loginTypeRow ->
                val pinned = mutableListOf<ItemData>()
                val normal = mutableListOf<ItemData>()
                loginTypeRow.forEach {
                    // Outside relogin mode, types from otherLoginMethodTypes are taken out of
                    // their row and each becomes its own single-item group in otherItemGroups. A
                    // row left empty is dropped.
                    if (loginViewModel.isReLoginMode().not() && otherLoginMethodTypes().contains(it.type)) {
                        pinned.add(it)
                    } else {
                        normal.add(it)
                    }
                }
                if (normal.isNotEmpty()) {
                    loginViewModel.itemGroups.add(normal)
                }
                pinned.forEach {
                    loginViewModel.otherItemGroups.add(listOf(it))
                }
            }
            // Modes are assigned after grouping, so row sizes reflect the pinned items already
            // removed.
            loginViewModel.itemGroups.assignButtonModes()
            loginViewModel.otherItemGroups.assignButtonModes()
        }
        // The list receives the same itemGroups instance that was just rebuilt. isResetStack
        // false, used for LOGIN_REGISTER, pushes it over the quick form instead.
        pushFragment(
            LoginTypeListFragment(),
            NavConfig(isAddToBackStack = true),
            { putSerializable("login_type_list", loginViewModel.itemGroups) },
            isResetStack = isResetStack
        )
        val support = bootInfo.loginChannel?.support
        // pushFragment already re-derived the header. With support enabled and configured it is
        // derived again; otherwise support is hidden directly.
        if (support != null && support.isEnabled && !support.channels.isNullOrEmpty()) {
            refreshButtonVisibility()
        } else {
            binding.layoutBackground.setSupportVisibility(View.INVISIBLE)
        }
    }

    /**
     * Sets each button's mode from its row. A single button is LONG, except a lone GUEST in the
     * last row, which is DIM. In a pair, APPLE is SHORT_WITHOUT_TEXT and the other is SHORT. Rows
     * of three or more keep their modes. For example, [[X, APPLE], [GUEST]] gives X SHORT, APPLE
     * SHORT_WITHOUT_TEXT and GUEST DIM.
     */
    private fun List<List<ItemData>>.assignButtonModes() {
        val buttonModeRules = HashMap<LoginButtonMode, List<LoginType>>()
        forEachIndexed { rowIndexFromTop,
                         row: List<ItemData> ->
            val count = row.size

            when {
                count == 1 -> {
                    val onlyItem = row[0]
                    // "Last" is measured against this list's size, so the same GUEST row counts as
                    // last in either list.
                    val isLastRow = rowIndexFromTop == this.size - 1

                    if (onlyItem.type == LoginType.GUEST && isLastRow) {
                        onlyItem.uiMode = LoginButtonMode.DIM
                    } else {
                        val modeFromRule = buttonModeRules.entries.firstOrNull { it.value.contains(onlyItem.type) }?.key
                        onlyItem.uiMode = modeFromRule ?: LoginButtonMode.LONG
                    }
                }
                count == 2 -> {
                    row.forEach { data ->
                        val modeFromRule = buttonModeRules.entries.firstOrNull { it.value.contains(data.type) }?.key
                        val fallback = if (data.type == LoginType.APPLE) LoginButtonMode.SHORT_WITHOUT_TEXT else LoginButtonMode.SHORT
                        data.uiMode = modeFromRule ?: fallback
                    }
                }
            }
        }
    }

    /**
     * Acts on the chosen login type. LOGIN_REGISTER opens the channel list over the quick form,
     * account types open their own screen, and every other type starts a login in the view model.
     */
    fun handleLoginTypeSwitch(loginType: LoginType) {
        when (loginType) {
            LoginType.LOGIN_REGISTER -> {
                // The quick account and quick guest events are sent before anything else; a guest
                // pick is tracked only from the quick form.
                VGSDKAnalytics.miscCustomEvent(AnalyticsEventGroup.SdkEvent.SDK_QUICK_ACCOUNT.eventName(), hashMapOf())
            }
            LoginType.GUEST -> {
                if (loginViewModel.isQuickLoginForm()) {
                    VGSDKAnalytics.miscCustomEvent(AnalyticsEventGroup.SdkEvent.SDK_QUICK_GUEST.eventName(), hashMapOf())
                }
            }
            else -> { }
        }

        // Needs cached boot info. The form's subMode becomes ShowChannel(true), so the rebuild
        // lists real channels, and the stack is not reset, so back returns to the form.
        if (loginType == LoginType.LOGIN_REGISTER) {
            val currentBootInfo = bootInfo
            if (currentBootInfo != null) {
                ((loginViewModel.loginMode as? LoginMode.QuickLogin)?.quickLoginMode as? QuickLoginMode.ShowForm)
                    ?.subMode = QuickLoginMode.ShowChannel(true)
                handleBootInfo(currentBootInfo, isResetStack = false)
            }
        } else if (loginType == LoginType.ZINGID || loginType == LoginType.EMAIL || loginType == LoginType.REGISTER) {
            // An account signs in on its own screen over the list; the user it hands back
            // finishes the login, and back returns to the list.
            val screen = when (loginType) {
                // REGISTER is the only other type that reaches the else branch.
                LoginType.ZINGID -> ZingLoginFragment()
                LoginType.EMAIL -> EmailLoginFragment()
                else -> EmailRegisterFragment()
            }
            // An auto login opens the screen with no list shown yet: the list goes below it first.
            if (navController?.backStackCount() == 0) bootInfo?.let { handleBootInfo(it) }
            // The account screen hands a user back under "user_info", and that user finishes the
            // login. A result without one is ignored.
            pushFragment(screen, NavConfig(NavResultListener("open_account_login") { _, bundle ->
                bundle?.getParcelable<UserInfo>("user_info")?.let { loginViewModel.handleLoginSuccess(it) }
            }, isAddToBackStack = true))
        } else {
            // The spinner hides the panel until a login result or error clears it.
            setLoading(true)

            if (loginViewModel.isQuickFlow() && loginType == LoginType.GUEST) {
                /// Từ quick -> guest -> remove quick modes
                ((loginViewModel.loginMode as? LoginMode.QuickLogin)?.quickLoginMode as? QuickLoginMode.ShowForm)
                    ?.subMode = QuickLoginMode.PlayAsGuest
            }
            // Each click is tracked with the type and with params built from a UserInfo carrying
            // only that type.
            val action = Tracking.LoginFlowAction.CLICK
            VGSDKAnalytics.loginFlowTracking(
                loginType,
                action,
                loginViewModel.buildTrackingParams(UserInfo(loginType = loginType), action)
            )
            // The view model receives the fragment along with the type.
            loginViewModel.login(loginType, this)
        }
    }

    /**
     * Cancels a failed login. Outside the quick flow it clears the state and shows the error, and
     * OK ends the login with that error. In the quick flow it hides the panel and either ends the
     * login (force guest) or rebuilds the list in a fitting quick mode.
     */
    private fun handleLoginError(errorMessage: String) {
        val isQuick = loginViewModel.isQuickFlow()

        SdkLogger.log(SdkLogger.Level.debug(), "Canceling login, current fragment: " + navController?.currentFragment.toString())

        if (isQuick.not()) {
            loginViewModel.clearLoginState()
            mActivity?.showDialog(
                message = SdkDialog.Text(errorMessage),
                onButtonClick = { _, _ ->
                    handleUserLoginError(null, errorMessage)
                },
                buttons = *arrayOf(
                    withText(SdkDialog.Text(getResString(R.string.ok)), Color.WHITE, false, SdkDialog.Button(1))
                        .setBackground(R.drawable.sdk_diablog_button)
                )
            )
            return
        }

        setProcessing(true)

        // In the quick flow, nothing more happens unless the list is on top or force guest
        // applies.
        if (navController?.currentFragment !is LoginTypeListFragment && loginViewModel.isForceGuest().not()) {
            return
        }
        var channelMode: QuickLoginMode.ShowChannel? = null
        if (loginViewModel.isForceGuest()) {
            // Force guest cannot fall back to a list, so the login ends with the error.
            loginViewModel.clearLoginState()
            handleUserLoginError(null, errorMessage)
            return
        }

        // From the quick form, it remembers whether the channel list was open and goes back to the
        // plain form. Other modes except bind and switch move to the channel list mode.
        if (loginViewModel.isQuickLoginForm()) {
            if (loginViewModel.isShowingChannelList()) {
                channelMode = QuickLoginMode.ShowChannel(true)
            }
            loginViewModel.loginMode = LoginMode.QuickLogin(QuickLoginMode.ShowForm())
        } else if (!loginViewModel.isBindAccountMode() && !loginViewModel.isSwitchAccountMode()) {
            loginViewModel.loginMode = LoginMode.QuickLogin(QuickLoginMode.ShowChannel(true))
        }

        val currentBootInfo = bootInfo
        if (currentBootInfo != null) {
            // The child stack is reset to the new list. After 200 ms, LOGIN_REGISTER reopens the
            // channel list if it had been open.
            handleBootInfo(currentBootInfo, isResetStack = true)
            Handler().postDelayed({
                if (channelMode != null) {
                    handleLoginTypeSwitch(LoginType.LOGIN_REGISTER)
                }
            }, 200L)
        }
    }

    /**
     * Starts a login over after an error, with a 500 ms pause. The direct, bind and switch flags
     * are read before the pause; isCancelable is read after it.
     */
    private fun restartLogin(errorMessage: String, currentLoginType: LoginType? = null) {
        val isDirectLogin = loginViewModel.isDirectLogin() && !loginViewModel.isQuickLoginForm()
        val isBindAccount = loginViewModel.isBindAccountMode()
        val isSwitchAccount = loginViewModel.isSwitchAccountMode()
        // Every restart is tracked with the code "-1" and the error text.
        loginViewModel.trackLoginError("-1", errorMessage)
        // A coroutine on the view scope is dropped if the view is destroyed during the pause.
        viewScope.launch {
            delay(500L)
            // A non-cancelable, non-direct login, and any bind or switch, rebuilds from the game
            // config's boot info, passing the login type so an account screen can be reopened.
            if ((!loginViewModel.isCancelable() && !isDirectLogin) || isBindAccount || isSwitchAccount) {
                setProcessing(true)
                loginViewModel.gameConfig.observeValue(DataCallback(onSuccess = { config ->
                    config.bootInfo?.let { showBootInfoWithType(it, currentLoginType) }
                }))
            } else if (loginViewModel.isCancelable()) {
                // A cancelable login reopens the account screen that failed; for other types it
                // ends with the error. For example, EMAIL pushes EmailLoginFragment again.
                if (currentLoginType == LoginType.EMAIL || currentLoginType == LoginType.ZINGID || currentLoginType == LoginType.REGISTER) {
                    handleLoginTypeSwitch(currentLoginType!!)
                } else {
                    handleUserLoginError(null, errorMessage)
                }
            } else {
                // A direct login that cannot be cancelled ends with the error.
                handleUserLoginError(null, errorMessage)
            }
        }
    }

    /**
     * The player's back goes back one login screen first.
     */
    override fun navigateBack(isForce: Boolean, isExecutePending: Boolean) {
        // isForce is not used, so at the root popScreen always lets the host go back.
        back(isForce = false, isExecutePending = isExecutePending)
    }

    /**
     * The header is re-derived after every pop, so the controls match the new top screen.
     */
    private fun back(isForce: Boolean, isExecutePending: Boolean = true, isAllowActivityBack: Boolean = false) {
        popScreen(isForce, isExecutePending, isAllowActivityBack)
        refreshButtonVisibility()
    }

    /**
     * Used by this fragment and its list. The first screen fades in and later ones slide.
     * isResetStack clears the child stack before the push.
     */
    fun pushFragment(
        nextFragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init: Bundle.() -> Unit = {},
        navAnimation: NavAnimation = NavAnimation(),
        isResetStack: Boolean = false
    ) {
        // The first screen fades in, later screens slide
        val animation = if (navController?.backStackCount() == 0) {
            NavAnimation(
                navAnimation.transitionType,
                R.anim.sdk_fade_in,
                R.anim.sdk_fade_out,
                R.anim.sdk_fade_in,
                R.anim.sdk_fade_out
            )
        } else {
            NavAnimation(
                navAnimation.transitionType,
                R.anim.sdk_slide_in_right,
                R.anim.sdk_slide_out_left,
                R.anim.sdk_slide_in_left,
                R.anim.sdk_slide_out_right
            )
        }
        if (isResetStack) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the child back stack
            // at once.
            childFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        navController?.pushFragment(nextFragment, navConfig, init, animation)
        // Running pending transactions now makes currentFragment the new screen before
        // refreshButtonVisibility reads it.
        childFragmentManager.executePendingTransactions()
        refreshButtonVisibility()
    }

    /**
     * Clears processing and either shows the error or restarts. In the quick flow (not bind or
     * switch) it ends the session and offers a way back in. Elsewhere it offers to keep a bound
     * account or retry. With isShowDialog false it restarts at once.
     */
    private fun showMessage(
        message: String,
        isShowDialog: Boolean = true,
        currentLoginType: LoginType? = null
    ) {
        setProcessing(false)
        if (isShowDialog) {
            val isQuick = loginViewModel.isQuickFlow()
            val isBindAccount = loginViewModel.isBindAccountMode()
            val isSwitchAccount = loginViewModel.isSwitchAccountMode()
            if (isQuick && !isBindAccount && !isSwitchAccount) {
                // The session counts as expired when the message contains the digits of
                // EXPIRED_REFRESH_TOKEN's code. The text match is the only check.
                val isExpired = message.contains(ErrorCode.EXPIRED_REFRESH_TOKEN.code.toString())
                val dialogMessage = if (isExpired) getResString(R.string.login_session_has_been_expired) else message
                // Whether the user was a guest is read before clearUserSession runs.
                val isGuest = SdkCore.getInstance().currentUser?.loginType == LoginType.GUEST
                // The quick flow clears the session before showing the dialog, so the player
                // starts from no user.
                SdkCore.getInstance().clearUserSession()
                val buttonText = if (isExpired) getResString(R.string.relogin) else getResString(R.string.ok)
                val buttons = arrayListOf(
                    SdkDialog.Button(1)
                        .setText(SdkDialog.Text(buttonText).textColor(Color.WHITE).allCaps(false))
                        .setType(SdkDialog.ButtonType.PRIMARY)
                        .setBackground(R.drawable.sdk_diablog_button)
                )
                // Only an expired session gets the second, "continue as guest" button.
                if (isExpired) {
                    buttons.add(
                        withText(SdkDialog.Text(getResString(R.string.continue_as_guest)), Color.WHITE, false, SdkDialog.Button(2))
                            .setSize(SdkDialog.ButtonSize(width = ViewGroup.LayoutParams.MATCH_PARENT, height = dpToPx(40), marginTop = dpToPx(8)))
                            .setType(SdkDialog.ButtonType.SECONDARY)
                            .setBackground(R.drawable.sdk_diablog_button)
                    )
                }
                mActivity?.let { activity ->
                    activity.showDialog(
                        SdkDialog.Text(getResString(R.string.notice)),
                        SdkDialog.Text(dialogMessage),
                        { _, button ->
                            when (button.id) {
                                // Button 1 needs cached boot info. Expired sessions go to the
                                // channel list. Force guest restarts. The quick form goes back to
                                // the form and, for a user who was not a guest, reopens the
                                // channel list after 200 ms. Any other mode goes to the channel
                                // list.
                                1 -> {
                                    val currentBootInfo = bootInfo
                                    if (currentBootInfo != null) {
                                        if (isExpired) {
                                            loginViewModel.loginMode = LoginMode.QuickLogin(QuickLoginMode.ShowChannel(true))
                                            handleBootInfo(currentBootInfo, true)
                                        } else {
                                            val isForceGuest = loginViewModel.isForceGuest()
                                            val isQuickLoginForm = loginViewModel.isQuickLoginForm()
                                            if (isForceGuest) {
                                                restartLogin(message)
                                            } else if (isQuickLoginForm) {
                                                loginViewModel.loginMode = LoginMode.QuickLogin(QuickLoginMode.ShowForm())
                                                handleBootInfo(currentBootInfo, true)
                                                if (!isGuest) {
                                                    Handler().postDelayed({
                                                        handleLoginTypeSwitch(LoginType.LOGIN_REGISTER)
                                                    }, 200L)
                                                }
                                            } else {
                                                loginViewModel.loginMode = LoginMode.QuickLogin(QuickLoginMode.ShowChannel(true))
                                                handleBootInfo(currentBootInfo, true)
                                            }
                                        }
                                    }
                                }
                                // Button 2 starts a guest login straight away.
                                2 -> handleLoginTypeSwitch(LoginType.GUEST)
                            }
                        },
                        *buttons.toTypedArray(),
                        style = DialogStyle.ACCOUNT,
                        orientation = SdkDialog.Orientation.VERTICAL
                    )
                }
            } else {
                // An account-bound error, again matched by its code's digits in the message, gets
                // its own title and a continue button.
                val isAccountBound = message.contains(ErrorCode.QUICK_LOGIN_ACCOUNT_BOUND.code.toString())
                val title = if (isAccountBound) getResString(R.string.binding_existed) else getResString(R.string.notice)
                val buttonText = if (isAccountBound) getResString(R.string.continue_playing) else getResString(R.string.ok)
                mActivity?.let { activity ->
                    activity.showDialog(
                        SdkDialog.Text(title),
                        SdkDialog.Text(message),
                        { _, _ ->
                            if (isAccountBound) {
                                // Continuing ends the login with the user from userConfig and no
                                // error.
                                sendLoginResult(activity, loginViewModel.userConfig.requireValue().userInfo, null, true)
                            } else {
                                // Any other error restarts the login, keeping the account type so
                                // its screen can reopen.
                                restartLogin(message, currentLoginType)
                            }
                        },
                        SdkDialog.Button(1)
                            .setText(SdkDialog.Text(buttonText).textColor(Color.WHITE).allCaps(false))
                            .setBackground(R.drawable.sdk_diablog_button)
                    )
                }
            }
        } else {
            // Without a dialog the login restarts straight away.
            restartLogin(message, currentLoginType)
        }
    }

    /**
     * Goes back one login screen. On the first one, the host goes back too when isAllowActivityBack
     * (or for the player's back), which closes the login.
     */
    private fun popScreen(isForce: Boolean, isExecutePending: Boolean, isAllowActivityBack: Boolean) {
        // For example, with isForce true and isAllowActivityBack false at the root, nothing
        // happens. With no controller, the host back rules apply.
        val controller = navController
        if (controller != null && controller.backStackCount() > 1) {
            controller.popBackStack(true, isExecutePending)
        } else if (isAllowActivityBack || !isForce) {
            mActivity?.onBackPressed(true, isExecutePending)
        }
    }

    /**
     * Every collector uses viewScope, so it stops with the view and initObservers starts it again
     * for a new view.
     */
    private fun collectFlow(flow: Flow<*>, scope: CoroutineScope) {
        flow.launchIn(scope)
    }

    /**
     * The spinner shows while a request runs; the panel shows when nothing runs and no login
     * goes on without it (setProcessing).
     */
    private fun setLoading(isLoading: Boolean) {
        // The spinner sits outside the panel root, so it stays visible while the panel is gone.
        binding.layoutBackground.binding.progressLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Example: setLoading(false) while isProcessing is true keeps the panel GONE.
        getRootView().visibility = if (isLoading || isProcessing) View.GONE else View.VISIBLE
    }

    /**
     * While a login goes on by itself (auto, quick, restart), the panel stays hidden.
     */
    private fun setProcessing(isProcessing: Boolean) {
        // The field is stored for setLoading, but the visibility set here depends only on the new
        // flag.
        this.isProcessing = isProcessing
        getRootView().visibility = if (isProcessing) View.GONE else View.VISIBLE
    }

    /**
     * A platform AlertDialog that cannot be cancelled, so the one positive button is the only way
     * on. requireActivity throws when the fragment is detached.
     */
    private fun showAlert(title: String, message: String?, buttonText: String, onClick: () -> Unit) {
        AlertDialog.Builder(requireActivity())
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(buttonText) { _, _ -> onClick() }
            .show()
    }

    /**
     * Shows message, and runs onClick when it is tapped away; without a message onClick runs at once.
     */
    private fun showAlert(message: String?, onClick: (() -> Unit)?) {
        // For example, a null or empty message runs onClick at once, and a null onClick does
        // nothing.
        if (message.isNullOrEmpty()) {
            onClick?.invoke()
            return
        }
        // With a message, onClick runs only after OK is tapped.
        showAlert(getResString(R.string.notice), message, getResString(R.string.ok)) { onClick?.invoke() }
    }

    companion object {
        /**
         * Exposed as a static method to Java callers.
         */
        @JvmStatic
        fun startActivityWithLog(fragment: Fragment, intent: Intent?) {
            // A fixed line is logged before every start, including a null intent.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored. Otherwise the activity starts from the given fragment.
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }
}
