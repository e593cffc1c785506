package vng.com.sdk.internal.core

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import com.appsflyer.AppsFlyerLib
import com.ironsource.mediationsdk.IronSource
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.internal.core.analytic.AnalyticsTracker
import vng.com.sdk.internal.core.analytic.PlaytimeTracker
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.SocialLoginReceiver
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.PingPlayingTime
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.di.qualifier.ApplicationContextQualifier
import vng.com.sdk.internal.core.di.qualifier.ApplicationScopeQualifier
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.DiscoveryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.LoginSuccessUseCase
import vng.com.sdk.internal.core.enums.SdkEvent
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.isClassAvailable
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.migration.MigrationHelper
import vng.com.sdk.internal.core.notification.push.NotificationTracker
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment

/**
 * Process-wide singleton: the only instance is built lazily through the private constructor, and
 * the injected fields are filled in afterwards, so none of them may be read before injection has
 * run.
 */
class SdkCore private constructor() : BaseController() {
    companion object {
        private val instance: SdkCore by lazy {
            SdkCore()
        }
    }

    @Inject
    internal lateinit var analyticsLazy: Lazy<AnalyticsTracker>

    @Inject
    internal lateinit var paymentManagerLazy: Lazy<PaymentManager>

    @Inject
    internal lateinit var migrationHelperLazy: Lazy<MigrationHelper>

    @Inject
    internal lateinit var apolloDiscoveryUseCaseLazy: Lazy<DiscoveryUseCase>

    @Inject
    internal lateinit var bootInfoUseCaseLazy: Lazy<BootInfoUseCase>

    @Inject
    @ApplicationScopeQualifier
    internal lateinit var appScope: CoroutineScope

    /**
     * onStop cancels this scope and onStart builds a new one, because a cancelled scope never runs
     * anything launched in it again.
     */
    lateinit var serviceScope: CoroutineScope
        private set

    private var job: Job? = null

    var gameContext: VGSDKGameContext? = null

    @Inject
    @ApplicationContextQualifier
    internal lateinit var contextLazy: Lazy<Context>

    @Inject
    internal lateinit var userConfigLazy: Lazy<ConfigBundle>

    @Inject
    internal lateinit var gameInfoLazy: Lazy<GameInfo>

    @Inject
    internal lateinit var localeHelperLazy: Lazy<LocaleHelper>

    @Inject
    internal lateinit var loginLazy: Lazy<LoginSuccessUseCase>

    /**
     * True only between onStart and onStop; updatePlaytimeGate reads it as the foreground check.
     */
    private var isDebugBuild: Boolean = false

    @Inject
    internal lateinit var countryUseCaseLazy: Lazy<CountryUseCase>

    private var pingPlayingTime: PingPlayingTime? = null

    /**
     * Volatile so a token written on one thread is seen by readers on other threads.
     */
    @Volatile
    private var cachedValue: String? = null

    @Inject
    internal lateinit var acceptPolicyTrackingUseCaseLazy: Lazy<AcceptPolicyTrackingUseCase>

    val activityHelper by lazy { activityHelperLazy.get() }

    val analytics by lazy { analyticsLazy.get() }

    private val bootInfoUseCase by lazy { bootInfoUseCaseLazy.get() }

    private val loginSuccessUseCase by lazy { loginLazy.get() }

    private val sessionMonitor by lazy { sessionMonitorLazy.get() }

    private val coinInfo by lazy { coinInfoLazy.get() }

    private val gameConfig by lazy { gameConfigLazy.get() }

    private val migrationHelper by lazy { migrationHelperLazy.get() }

    private val userInfoFlow: StateFlow<UserInfo?> = mutableUserInfoFlow.asStateFlow()

    /**
     * Falls back to an empty string when the package cannot be found.
     */
    private val appName: String by lazy {
        var name = ""
        try {
            val pm = contextSDK.packageManager
            val ai: ApplicationInfo = pm.getApplicationInfo(contextSDK.packageName, 0)
            name = pm.getApplicationLabel(ai).toString()
        } catch (ex: PackageManager.NameNotFoundException) {
        }
        name
    }

    /**
     * Null if the package has no version name, empty string if the package cannot be found.
     */
    private val versionName: String? by lazy {
        var name: String? = ""
        try {
            name = contextSDK.packageManager.getPackageInfo(contextSDK.packageName, 0).versionName
        } catch (ex: PackageManager.NameNotFoundException) {
        }
        name
    }

    /**
     * Uses the integer version code turned into text, or an empty string if the package cannot be
     * found.
     */
    private val versionCode: String by lazy {
        var code = ""
        try {
            code = contextSDK.packageManager.getPackageInfo(contextSDK.packageName, 0).versionCode.toString()
        } catch (ex: PackageManager.NameNotFoundException) {
        }
        code
    }

    /**
     * The class check keeps AppsFlyer calls off the path when that library is not on the
     * classpath, and an empty UID is returned instead.
     */
    private val appsFlyerUid: String? by lazy {
        if (isClassAvailable("com.appsflyer.AppsFlyerLib")) {
            AppsFlyerLib.getInstance().getAppsFlyerUID(contextSDK)
        } else ""
    }

    private val cleverTap: Any by lazy { cleverTapLibLazy.get() }

    private val analyticConfig: PlaytimeTracker = PlaytimeTracker()

    private val mutablePhoneNumberFlow = MutableStateFlow<String?>(null)

    var phoneNumberFlow: StateFlow<String?> = mutablePhoneNumberFlow.asStateFlow()
        private set

    fun setDeviceToken(deviceToken: String?) {
        this.cachedValue = deviceToken
    }

    fun openLoginPlayAsGuest(listener: LoginListener) {
        val context = contextSDK
        // The receiver is registered before the activity starts, so a login result is not sent
        // before anyone listens. Each call registers another receiver.
        val broadcastReceiver = SocialLoginReceiver("login_social")
        broadcastReceiver.addListener(listener)
        // Throws if contextSDK is null.
        val localBroadcastManager: BroadcastHelper = BroadcastHelper.getInstance(context!!)
        localBroadcastManager.register(broadcastReceiver)
        // NEW_TASK is required when starting an activity from a non-activity context.
        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                LoginFragment::class.java,
                ::putPlayAsGuestMode,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun openLoginSocial(listener: LoginListener) {
        val context = contextSDK
        val broadcastReceiver = SocialLoginReceiver("login_social")
        broadcastReceiver.addListener(listener)
        val localBroadcastManager: BroadcastHelper = BroadcastHelper.getInstance(context!!)
        localBroadcastManager.register(broadcastReceiver)
        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                LoginFragment::class.java,
                ::putAutoLoginMode,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    /**
     * Starts the same login screen in the same auto-login mode as openLoginSocial.
     */
    fun openLoginDefault(listener: LoginListener) {
        val context = contextSDK
        val broadcastReceiver = SocialLoginReceiver("login_social")
        broadcastReceiver.addListener(listener)
        val localBroadcastManager: BroadcastHelper = BroadcastHelper.getInstance(context!!)
        localBroadcastManager.register(broadcastReceiver)
        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                LoginFragment::class.java,
                ::putAutoLoginMode,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    override fun onPause() {
        super.onPause()
        // Ad lifecycle calls go out only when the SDK is ready and an activity is currently
        // tracked.
        if (isSdkReady()) {
            activityHelper.getCurrentActivity()?.let { IronSource.onPause(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isSdkReady()) {
            activityHelper.getCurrentActivity()?.let { IronSource.onResume(it) }
        }
    }

    override fun onStart() {
        super.onStart()
        isDebugBuild = true
        updatePlaytimeGate()
        // Each time the user turns logged in, the session start-up work runs again.
        loginState.observeLoggedIn().onEach { isLoggedIn: Boolean ->
            if (!isLoggedIn) {
                // Logged-out emissions start no session work.
                return@onEach
            }
            VGSDKAnalytics.customEvent(SdkEvent.Type.SDK_ACTIVE)
            sdkScope.launch { fetchApolloMessageCount() }
            sdkScope.launch { notificationDrivenFetchSafely() }
            sessionUseCase.refresh()
            NotificationTracker.onAppOpenedFromNotification(contextSDK)
            sessionMonitor.start()
            // After a stop/start cycle the cancelled scope is replaced before boot info is
            // fetched.
            if (!serviceScope.isActive) {
                serviceScope = CoroutineScope(sdkScope.coroutineContext + SupervisorJob())
            }
            serviceScope.launch { fetchBootInfo() }
            // This suspends the collector, so the config sync runs one second after the work above
            // has been started.
            delay(1000)
            configSynchronizer.sync(true)
        }.launchIn(foregroundScope)
    }

    /**
     * The foreground flag is cleared before the gate check, so playtime pinging stops. Cancelling
     * serviceScope ends any boot-info fetch still running.
     */
    override fun onStop() {
        SdkLogger.log(SdkLogger.Level.info(), "PassSDK stopped")
        isDebugBuild = false
        updatePlaytimeGate()
        sessionMonitor.stop()
        apolloDiscoveryUseCase.stop()
        setActive(false)
        serviceScope.cancel()
        super.onStop()
    }

    override fun onDestroy() {
        SdkLogger.log(SdkLogger.Level.info(), "PassSDK destroyed")
        super.onDestroy()
        sessionMonitor.stop()
        // Ends every coroutine started in sdkScope, including the playtime tracker and the login
        // collector's launches.
        sdkScope.cancel()
        BroadcastHelper.getInstance(contextSDK).unregister()
    }

    /**
     * Adds to the caller's bundle and overwrites any existing EventType entry.
     */
    fun putDebugEarn(bundle: Bundle) {
        bundle.putString("EventType", "earnVirtualCurrency")
        this.logEvent("earn_virtual_currency", bundle)
    }

    fun putDebugJoin(bundle: Bundle) {
        bundle.putString("EventType", "joinGroup")
        this.logEvent("join_group", bundle)
    }

    // Playtime pings run only while pinging is active, the app is in the foreground and a user is logged in.
    fun updatePlaytimeGate() {
        // The field is read once into a local, so the check and the start below use the same
        // value.
        val pingPlayingTime = this.pingPlayingTime
        val activeCheck = pingPlayingTime?.isActive() == true
        val loggedInCheck = userInfoFlow.value != null
        val foregroundCheck = isDebugBuild
        SdkLogger.log(
            SdkLogger.Level.debug(),
            "PlaytimeDriver: gate check active=$activeCheck foreground=$foregroundCheck loggedIn=$loggedInCheck"
        )
        if (activeCheck && foregroundCheck && loggedInCheck) {
            // The running checks make repeated gate calls idempotent. A tracker that is already
            // running is not restarted with a new interval.
            if (!analyticConfig.isRunning()) {
                // A true activeCheck means pingPlayingTime is non-null here.
                analyticConfig.start(pingPlayingTime!!.interval(), sdkScope)
            }
        } else if (analyticConfig.isRunning()) {
            analyticConfig.stop()
        }
    }

    /**
     * Goes through logStandardEvent. putTutorialBeginCamel sends the same event name through
     * logEvent with a different EventType.
     */
    fun putTutorialBegin(extra: Bundle) {
        extra.putString("EventType", "tutorial_begin")
        this.logStandardEvent("tutorial_begin", extra)
    }

    fun putTutorialComplete(extra: Bundle) {
        extra.putString("EventType", "tutorial_complete")
        this.logStandardEvent("tutorial_complete", extra)
    }

    fun logLogin(parameters: Bundle) {
        parameters.putString("EventType", "login")
        this.logEvent("login", parameters)
    }

    fun logSpendVirtualCurrency(parameters: Bundle) {
        parameters.putString("EventType", "spendVirtualCurrency")
        this.logEvent("spend_virtual_currency", parameters)
    }

    fun putTutorialBeginCamel(extra: Bundle) {
        extra.putString("EventType", "tutorialBegin")
        this.logEvent("tutorial_begin", extra)
    }

    fun putTutorialCompleteCamel(extra: Bundle) {
        extra.putString("EventType", "tutorialComplete")
        this.logEvent("tutorial_complete", extra)
    }

    fun getCoinBalance(): Int {
        return coinInfo.balance()
    }

    fun getCoinLimit(): Int {
        return coinInfo.limit()
    }

    private fun putIronSourceInitAdQuality(bundle: Bundle) {
        bundle.putParcelable("empty_action", EmptyAction.IronSourceInitAdQuality)
    }

    private fun putInitIronSourceAction(bundle: Bundle) {
        bundle.putParcelable("empty_action", EmptyAction.InitIronSourceAction)
    }

    private fun putLinkingAccountAction(bundle: Bundle) {
        bundle.putParcelable("empty_action", EmptyAction.LinkingAccountAction)
    }

    /**
     * These helpers are passed to MainActivity.createIntent to fill the launch bundle.
     */
    private fun putAutoLoginMode(bundle: Bundle) {
        bundle.putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.AutoLogin))
    }

    private fun putPlayAsGuestMode(bundle: Bundle) {
        bundle.putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.PlayAsGuest))
    }
}
