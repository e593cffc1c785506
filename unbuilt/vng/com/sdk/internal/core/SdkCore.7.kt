package vng.com.sdk.internal.core

import android.content.Intent
import android.os.Bundle
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.CheckUserBindingAccountListener
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.internal.core.broadcastReceiver.AppEventReceiverRegistry
import vng.com.sdk.internal.core.broadcastReceiver.PermissionResultReceiver
import vng.com.sdk.internal.core.broadcastReceiver.SocialLoginReceiver
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.LogTag
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment
import vng.com.sdk.internal.core.ui.fragments.manageAccount.ManageAccountFragment
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment
import vng.com.sdk.internal.core.ui.fragments.profile.ProfileFragment
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment

class SdkCore private constructor() : BaseController() {
    @Inject
    lateinit var accountUseCaseProvider: dagger.Lazy<MessageCountUseCase>

    /**
     * These delegates defer each lookup until first use.
     */
    private val deviceInfo = lazy { getCleverTapOf() }

    @Inject
    lateinit var configLazy: dagger.Lazy<ConfigBundle>

    private val lazyLocale = lazy { getLocaleOf() }
    @Inject
    lateinit var localeLazy: dagger.Lazy<LocaleHelper>

    private val gameInfoLazy = lazy { getPaymentManager() }

    @Inject
    lateinit var trackingConfig2: dagger.Lazy<ConfigHolder<TrackingConfig>>

    private val migrationLazy2 = lazy { getMigrationHelper() }

    private val contextHolder = lazy { getActivityHelperOf() }


    companion object {
        /**
         * The shared instance is resolved on first access, not when the class loads.
         */
        private val instance2 = lazy { this.getInstanceOrThrow() }
    }


    fun connectApollo(userInfo: UserInfo, isResetForNewSession: Boolean) {
        SdkLogger.log(LogTag.tag, "🧩 Connecting to Apollo...")
        SdkLogger.log(LogTag.tag, "📦 Param[userInfo]: ${userInfo.toJson()}")
        // connectApolloInAppMessage runs asynchronously, so the end log below is written before
        // the connection finishes.
        sdkScope.launch {
            connectApolloInAppMessage(
                isResetForNewSession = isResetForNewSession,
                userData = userInfo
            )
        }
        SdkLogger.log(LogTag.tag, "🏁 End connectApolloInAppMessage")
    }


    fun requestPermissions(
        permissions: ArrayList<String>,
        listener: RequestPermissionListener
    ) {
        // Keeps the older entry point, with rationale display turned off.
        requestPermissionsWithStatus(
            permissions = permissions,
            shouldShowRequestPermissionRationale = false,
            listener = listener
        )
    }

    fun requestPermissionsWithStatus(
        permissions: ArrayList<String>,
        shouldShowRequestPermissionRationale: Boolean,
        listener: RequestPermissionListener
    ) {
        sdkScope.launch {
            // The lock is held until the permission receiver resumes cont. Later requests wait
            // here, so only one permission screen is open at a time.
            getMutexOf().withLock {
                // cont must be resumed exactly once. A second resume throws IllegalStateException,
                // and no resume leaves this coroutine and the lock suspended.
                val status = suspendCoroutine<PermissionRequestStatus> { cont ->
                    startPermissionActivity(
                        permissions = permissions,
                        cont = cont,
                        init = PermissionInit(shouldShowRequestPermissionRationale)
                    )
                }

                // Listener callbacks are delivered on the main thread, not on sdkScope's
                // dispatcher.
                withContext(Dispatchers.Main) {
                    permissionStatusResult(status, listener)
                }
            }
        }
    }
    private fun startPermissionActivity(
        permissions: ArrayList<String>,
        cont: Continuation<PermissionRequestStatus>,
        init: (Bundle) -> Unit = {},
        extraIntent: (Intent) -> Unit = {}
    ) {
        val c = contextSDK

        val gameConfig = this.gameConfig

        // The receiver is registered before the activity starts, so a result sent straight away
        // still finds a listener.
        AppEventReceiverRegistry.get(c).register(
            PermissionResultReceiver(
                "permissions_result",
                gameConfig
            ).apply {
                setCallback(PermissionResultCallback(cont))
            }
        )

        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity from a non-Activity context
        // throws without it.
        val intent = MainActivity.createIntent(
            contextSDK,
            PermissionFragment::class.java,
            {
                putStringArrayList(KEY_PERMISSIONS, permissions)
                init(this)
            },
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        // extraIntent runs after the extras are built but before the start, so callers can add
        // extras or flags last.
        extraIntent(intent)
        c.startActivity(intent)
    }

    fun openSocialLogin(listener: LoginListener) {
        val c = contextSDK
        // Every login-related flow registers a receiver on the same "login_social" action.
        AppEventReceiverRegistry.get(c)
            .register(SocialLoginReceiver("login_social").apply {
                setListener(listener)
            })

        c.startActivity(
            MainActivity.createIntent(
                contextSDK,
                LoginFragment::class.java,
                {
                    // AutoLoginMode lets LoginFragment pick the method. loginWithSocial passes
                    // DirectLogin with a fixed SocialType instead.
                    putParcelable("login_mode", LoginMode.AutoLoginMode)
                },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun loginWithSocial(loginType: SocialType, listener: LoginListener) {
        val c = contextSDK
        AppEventReceiverRegistry.get(c)
            .register(SocialLoginReceiver("login_social").apply {
                setListener(listener)
            })

        c.startActivity(
            MainActivity.createIntent(
                contextSDK,
                LoginFragment::class.java,
                {
                    putParcelable("login_mode", LoginMode.DirectLogin(loginType))
                },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun checkQuickLoginAsGuest(listener: CheckVisibilityQuickLoginAsGuestListener) {
        sdkScope.launch {
            val userInfo = userConfig.awaitValue()
            // Returns true only for a non-guest user. The check waits for userConfig's value
            // rather than reading it once.
            val result = !userInfo.isGuest()
            withContext(Dispatchers.Main) {
                quickLoginGuestResult(listener, result)
            }
        }
    }

    fun checkUserBinding(listener: CheckUserBindingAccountListener) {
        sdkScope.launch {
            val userInfo = getUserInfo()
            // A missing user counts as not bound.
            val result = userInfo?.isBoundAccount() ?: false

            withContext(Dispatchers.Main) {
                userBindingResult(listener, result)
            }
        }
    }

    fun openManageAccount(listener: ManageAccountListener) {
        val c = contextSDK
        // With no user, onClose fires straight away, with no receiver registered and no screen
        // opened.
        val userInfo = getUserInfo()

        if (userInfo != null) {
            AppEventReceiverRegistry.get(c).register(SocialLoginReceiver("login_social")
                .apply { setListener(listener) })

            // Bound accounts go to the profile screen. Unbound ones go to account management.
            if (userInfo.isBoundAccount()) {
                val profileIntent = MainActivity.createIntent(
                    contextSDK,
                    ProfileFragment::class.java,
                    {},
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                c.startActivity(profileIntent)

            } else {
                val manageAccountIntent = MainActivity.createIntent(
                    contextSDK,
                    ManageAccountFragment::class.java,
                    {},
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                c.startActivity(manageAccountIntent)
            }
        } else {
            listener.onClose()
        }
    }

    fun openBindAccount(listener: BindAccountListener) {
        val c = contextSDK
        val userInfo = getUserInfo()

        if (userInfo != null) {
            AppEventReceiverRegistry.get(c).register(SocialLoginReceiver("login_social")
                .apply { setListener(listener) })

            c.startActivity(
                MainActivity.createIntent(contextSDK, LoginFragment::class.java, {
                    // EXTRA_IS_BINDING sends LoginFragment through the bind flow for the current
                    // user instead of a fresh login.
                    putBoolean(EXTRA_IS_BINDING, true)
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } else {
            listener.onClose()
        }
    }

    fun openSwitchAccount(listener: SwitchAccountListener) {
        val c = contextSDK

        // A switch is offered only when a user is present. Otherwise the listener is closed.
        if (getUserInfo() != null) {
            AppEventReceiverRegistry.get(c).register(SocialLoginReceiver("login_social")
                .apply { setListener(listener) })

            // The extras block is left to its default here.
            c.startActivity(
                MainActivity.createIntent(
                    contextSDK,
                    SwitchAccountFragment::class.java,
                    intentFlags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            )
        } else {
            listener.onClose()
        }
    }
}
