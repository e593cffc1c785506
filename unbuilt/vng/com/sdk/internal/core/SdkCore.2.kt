package vng.com.sdk.internal.core

import android.content.Context
import android.os.Bundle
import dagger.Lazy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import vng.com.sdk.BuildConfig
import vng.com.sdk.internal.core.analytic.AnalyticsDispatcher
import vng.com.sdk.internal.core.analytic.AnalyticsTracker
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.DeviceIdentity
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.data.models.LinkingAccountController
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.PingPlayingTime
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.di.components.PassSDKComponent
import vng.com.sdk.internal.core.di.qualifier.AppScope
import vng.com.sdk.internal.core.di.qualifier.CleverTap
import vng.com.sdk.internal.core.di.qualifier.MainScope
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.DiscoveryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase
import vng.com.sdk.internal.core.exceptions.ExceptionHandler
import vng.com.sdk.internal.core.helper.ActivityHolder
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.PackageUtils
import vng.com.sdk.internal.core.helper.PermissionHelper
import vng.com.sdk.internal.core.helper.extensions.gameConfigOf
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.migration.MigrationHelper
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.social.SocialManager
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

class SdkCore private constructor() : BaseController() {

    companion object {
        private var instance: SdkCore? = null

        /**
         * The lazy delegate is synchronized by default, so concurrent first calls still build
         * exactly one SdkCore.
         */
        private val lazyInstance by lazy { SdkCore() }
    }

    @Inject
    lateinit var exceptionHandler: Lazy<ExceptionHandler>

    @Inject
    lateinit var analyticsLazy: Lazy<AnalyticsTracker>

    @Inject
    lateinit var paymentManagerLazy: Lazy<PaymentManager>

    @Inject
    lateinit var socialManagerLazy: Lazy<SocialManager>

    @Inject
    lateinit var migrationLazy: Lazy<MigrationHelper>

    @Inject
    lateinit var pingLazy: Lazy<PingTracker>

    @Inject
    lateinit var gameConfigLazy: Lazy<ConfigHolder<GameConfig>>

    @Inject
    lateinit var userConfigLazy: Lazy<ConfigHolder<UserConfig>>

    @Inject
    lateinit var trackingConfig2: Lazy<ConfigHolder<TrackingConfig>>

    @Inject
    lateinit var discoveryUseCaseLazy: Lazy<DiscoveryUseCase>

    @Inject
    lateinit var apolloMessageCountUseCaseLazy: Lazy<MessageCountUseCase>

    @Inject
    @AppScope
    lateinit var sdkScope: CoroutineScope

    @Inject
    @MainScope
    lateinit var mainScope: CoroutineScope

    /**
     * Only this class assigns it. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var passSDKComponent: PassSDKComponent
        private set

    @Inject
    lateinit var activityProviderLazy: Lazy<ActivityHolder>

    @Inject
    @CleverTap
    lateinit var cleverTapLazy: Lazy<Any>

    @Inject
    lateinit var configLazy: Lazy<ConfigBundle>

    @Inject
    lateinit var ironSourceInfoLazy: Lazy<IronSourceInfo>

    @Inject
    lateinit var linkingAccountControllerLazy: Lazy<LinkingAccountController>

    @Inject
    lateinit var prefLazy: Lazy<PermissionHelper>

    @Inject
    lateinit var gameInfoLazy: Lazy<GameInfo>

    @Inject
    lateinit var localeHelperLazy: Lazy<LocaleHelper>

    @Inject
    lateinit var bootInfoUseCaseLazy: Lazy<BootInfoUseCase>

    private var isVerified = false

    @Inject
    lateinit var countryUseCaseLazy: Lazy<CountryUseCase>

    /**
     * Stays null until this class sets it.
     */
    var pingPlayingTime: PingPlayingTime? = null
        private set

    @Inject
    lateinit var apolloTrackingUseCaseLazy: Lazy<TrackingUseCase>

    @Inject
    lateinit var loginSuccessUseCaseLazy: Lazy<GameLoginUseCase>

    /**
     * Volatile makes a write from one thread visible to readers on other threads without a lock.
     */
    @Volatile
    private var cachedValue: String? = null

    @Inject
    lateinit var acceptPolicyTrackingUseCaseLazy: Lazy<AcceptPolicyTrackingUseCase>

    /**
     * Every lazy view below calls get() on its injected Lazy on first read, so reading one before
     * injection has run throws UninitializedPropertyAccessException.
     */
    val contextSDK: Context by lazy { contextLazy.get() }

    val activityProvider: ActivityHolder by lazy { activityProviderLazy.get() }

    val prefHelper: PermissionHelper by lazy { prefLazy.get() }

    val gameInfo: GameInfo by lazy { gameInfoLazy.get() }

    val localeHelper: LocaleHelper by lazy { localeHelperLazy.get() }

    private val bootInfoUseCase: BootInfoUseCase by lazy { bootInfoUseCaseLazy.get() }

    private val trackingUseCase: TrackingUseCase by lazy { apolloTrackingUseCaseLazy.get() }

    private val acceptPolicyTrackingUseCase: AcceptPolicyTrackingUseCase by lazy {
        acceptPolicyTrackingUseCaseLazy.get()
    }

    val analytics: AnalyticsTracker by lazy { analyticsLazy.get() }

    val paymentManager: PaymentManager by lazy { paymentManagerLazy.get() }

    val socialManager: SocialManager by lazy { socialManagerLazy.get() }

    val migration: MigrationHelper by lazy { migrationLazy.get() }

    val ping: PingTracker by lazy { pingLazy.get() }

    val gameConfig: ConfigHolder<GameConfig> by lazy { gameConfigLazy.get() }

    val discoveryUseCase: DiscoveryUseCase by lazy { discoveryUseCaseLazy.get() }

    private val messageCountUseCase: MessageCountUseCase by lazy { apolloMessageCountUseCaseLazy.get() }

    val cleverTap: Any by lazy { cleverTapLazy.get() }

    /**
     * Computed once, on first read, and then kept for the rest of the process.
     */
    val migrationHolder: String by lazy {
        PackageUtils.getStoreVersionCode(contextSDK).toString()
    }

    val deviceInfoHolder: String by lazy {
        PackageUtils.getNetworkName(getInstance().contextSDK)
    }

    /**
     * Init and login each have their own mutex, so they are serialized separately and never wait
     * on each other. A coroutine Mutex is not reentrant, so code holding one must not lock it
     * again.
     */
    private var initMutex = Mutex()

    private var loginMutex = Mutex()

    val sdkVersion: String by lazy {
        "${BuildConfig.VERSION_NAME}.${BuildConfig.VERSION_CODE}"
    }

    // First install time of the host app, formatted in the Asia/Bangkok time zone
    val versionLazy: String by lazy {
        // Because this sits inside a lazy delegate, a failed lookup caches the empty string for
        // the life of the process and is never retried.
        try {
            val packageName = contextSDK.packageName
            val installTime = contextSDK.packageManager.getPackageInfo(packageName, 0).firstInstallTime
            val date = Date(installTime)

            // A fixed zone keeps the 14-digit yyyyMMddHHmmss string the same whatever time zone
            // the device uses.
            val timeZone = TimeZone.getTimeZone("Asia/Bangkok")
            val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            format.timeZone = timeZone
            format.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    val lazyFlag: String by lazy {
        PackageUtils.readString(contextSDK)
    }

    val lazyValue: String by lazy {
        PackageUtils.getVersionCode(contextSDK).toString()
    }

    private val broadcastHolder = DeviceIdentity()

    val analyticConfig = AnalyticsDispatcher()

    private var sdkStateFlow = MutableStateFlow<String?>(null)

    /**
     * A read-only view of sdkStateFlow that starts at null. As a StateFlow, it does not re-emit a
     * value equal to the current one.
     */
    private var gameIdState: StateFlow<String?> = sdkStateFlow.asStateFlow()

    /**
     * These getters are not cached. Each read goes through gameConfigOf() again, so they follow
     * the config held at that moment.
     */
    val gameId: String
        get() = gameConfig.gameConfigOf().gameId

    val ipAddress: String?
        get() = gameConfig.gameConfigOf().ipInfo?.address

    val ipCountry: String?
        get() = gameConfig.gameConfigOf().ipInfo?.country

    private fun Bundle.putEventButtonAction() {
        putParcelable("empty_action", EmptyAction.EventButtonAction)
    }

    private fun Bundle.putShowLoginFormMode() {
        // Each login-mode helper writes the same "login_mode" key, so calling a second one on a
        // bundle replaces the first.
        putParcelable("login_mode", LoginMode.ShowLoginFormMode)
    }

    private fun Bundle.putQuickLoginShowChannel() {
        putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.ShowChannel(false)))
    }

    private fun Bundle.putQuickLoginShowForm() {
        putParcelable(
            "login_mode",
            LoginMode.QuickLogin(QuickLoginMode.ShowForm())
        )
    }
}
