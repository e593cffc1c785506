package vng.com.sdk.internal.core

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.google.android.play.core.review.ReviewManagerFactory
import com.ironsource.mediationsdk.integration.IntegrationHelper
import dagger.Lazy
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.interfaces.AppInboxListener
import vng.com.sdk.core.interfaces.VGSDKInAppMessageDeepLinkListener
import vng.com.sdk.internal.core.analytic.AnalyticContext
import vng.com.sdk.internal.core.analytic.AnalyticsManager
import vng.com.sdk.internal.core.broadcastReceiver.ActionReceiver
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.DeviceIdentity
import vng.com.sdk.internal.core.data.models.DisplayState
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.InAppMessageStore
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.data.models.PingPlayingTime
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.data.models.VoiceController
import vng.com.sdk.internal.core.di.components.SdkComponent
import vng.com.sdk.internal.core.di.qualifier.AppScope
import vng.com.sdk.internal.core.di.qualifier.IoScope
import vng.com.sdk.internal.core.di.qualifier.IronSourceInstance
import vng.com.sdk.internal.core.di.qualifier.SdkApplicationContext
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.DiscoveryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.SdkUseCase
import vng.com.sdk.internal.core.enums.SdkErrorType
import vng.com.sdk.internal.core.exceptions.SdkException
import vng.com.sdk.internal.core.exceptions.SdkUncaughtExceptionHandler
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.PermissionHelper
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.isClassAvailable
import vng.com.sdk.internal.core.helper.extensions.requireConfig
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.migration.MigrationHelper
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.social.SocialManager
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxFragment
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment

/**
 * Single shared instance. The private constructor means instances come only from inside this
 * class, and register() publishes one for instance.
 */
class SdkCore private constructor() : BaseController() {

    companion object {
        private var sdkInstance: SdkCore? = null

        /**
         * A lazy that throws stores nothing, so reading this before register() fails and a later
         * read tries again. Once one read succeeds the instance is fixed, and any later register()
         * call never changes it.
         */
        val instance: SdkCore by lazy {
            sdkInstance ?: throw SdkException.create(SdkErrorType.INIT_SDK, "Please init SDK, init")
        }

        @JvmStatic
        fun register(core: SdkCore) {
            sdkInstance = core
        }
    }

    @Inject
    lateinit var uncaughtExceptionHandlerLazy: Lazy<SdkUncaughtExceptionHandler>

    @Inject
    lateinit var analyticLazy: Lazy<AnalyticsManager>

    @Inject
    lateinit var paymentLazy: Lazy<PaymentManager>

    @Inject
    lateinit var socialManagerLazy: Lazy<SocialManager>

    @Inject
    lateinit var migrationLazy: Lazy<MigrationHelper>

    @Inject
    lateinit var sdkContextLazy: Lazy<SdkContext>

    @Inject
    lateinit var gameConfigLazy: Lazy<ConfigHolder<GameConfig>>

    @Inject
    lateinit var userConfigLazy: Lazy<ConfigHolder<UserConfig>>

    @Inject
    lateinit var trackingConfigLazy: Lazy<ConfigHolder<TrackingConfig>>

    @Inject
    lateinit var discoveryUseCaseLazy: Lazy<DiscoveryUseCase>

    @Inject
    lateinit var messageCountUseCaseLazy: Lazy<MessageCountUseCase>

    @Inject
    lateinit var inAppMessageStore: InAppMessageStore

    @Inject
    @AppScope
    lateinit var appScope : CoroutineScope

    @Inject
    @IoScope
    lateinit var ioScope : CoroutineScope

    /**
     * Not injected. showAppInbox() relies on this being assigned before its completion callback
     * runs.
     */
    lateinit var inAppMessageScope: CoroutineScope

    private var job: Job? = null

    private lateinit var  sdkComponent: SdkComponent

    private var gameContext: VGSDKGameContext? = null

    @Inject
    @SdkApplicationContext
    lateinit var contextSDKLazy: Lazy<Context>

    private var deepLinkListener: VGSDKInAppMessageDeepLinkListener? = null

    @Inject
    lateinit var activityHelperLazy: Lazy<ActivityHelper>

    @Inject
    @IronSourceInstance
    lateinit var ironSourceLazy: Lazy<Any>

    @Inject
    lateinit var voiceControllerLazy: Lazy<VoiceController>

    @Inject
    lateinit var ironSourceInfoLazy: Lazy<IronSourceInfo>

    @Inject
    lateinit var configBundleLazy: Lazy<ConfigBundle>

    @Inject
    lateinit var permissionHelperLazy: Lazy<PermissionHelper>

    @Inject
    lateinit var gameInfoLazy: Lazy<GameInfo>

    @Inject
    lateinit var localeHelperLazy: Lazy<LocaleHelper>

    @Inject
    lateinit var bootInfoUseCaseLazy: Lazy<BootInfoUseCase>

    var isAppInboxCompleted: Boolean = false

    @Inject
    lateinit var countryUseCaseLazy: Lazy<CountryUseCase>

    private var pingPlayingTime: PingPlayingTime? = null

    @Inject
    lateinit var apolloTrackingUseCaseLazy: Lazy<ApolloTrackingUseCase>

    @Inject
    lateinit var loginSuccessUseCaseLazy: Lazy<GameLoginUseCase>

    @Volatile
    private var cachedValue: String? = null

    @Inject
    lateinit var sdkUseCaseLazy: Lazy<SdkUseCase>

    /**
     * Each dependency is resolved on first read, not at injection. Reading any of these before
     * injection throws, because the backing lateinit is still unset.
     */
    val contextSDK by lazy { contextSDKLazy.get() }
    val activityHelper by lazy { activityHelperLazy.get() }
    private val voiceController by lazy { voiceControllerLazy.get() }
    private val configBundle by lazy { configBundleLazy.get() }
    private val permissionHelper by lazy { permissionHelperLazy.get() }
    private val gameInfo: GameInfo by lazy { gameInfoLazy.get() }
    private val localeHelper by lazy { localeHelperLazy.get() }
    private val bootInfoUseCase by lazy { bootInfoUseCaseLazy.get() }
    private val countryUseCase by lazy { countryUseCaseLazy.get() }
    private val apolloTrackingUseCase by lazy { apolloTrackingUseCaseLazy.get() }
    private val loginSuccessUseCase by lazy { loginSuccessUseCaseLazy.get() }
    private val sdkUseCase by lazy { sdkUseCaseLazy.get() }
    private val uncaughtExceptionHandler by lazy { uncaughtExceptionHandlerLazy.get() }
    val analytics by lazy { analyticLazy.get() }
    private val payment by lazy { paymentLazy.get() }
    val socialManager by lazy { socialManagerLazy.get() }
    private val migrationHelper by lazy { migrationLazy.get() }
    private val sdkContext by lazy { sdkContextLazy.get() }
    val gameConfig by lazy { gameConfigLazy.get() }
    val userConfig by lazy { userConfigLazy.get() }
    val trackingConfig by lazy { trackingConfigLazy.get() }
    private val discoveryUseCase by lazy { discoveryUseCaseLazy.get() }
    private val messageCountUseCase by lazy { messageCountUseCaseLazy.get() }

    private val userInfoFlow = MutableStateFlow<UserInfo?>(null)
    /**
     * A read-only view over userInfoFlow, so it always carries the same value. getUserInfoFlow()
     * hands out the mutable flow itself.
     */
    private val deviceTokenFlow = userInfoFlow.asStateFlow()

    private var initMutex: Mutex = Mutex()
    private var sessionMutex: Mutex = Mutex()

    val sdkVersion: String by lazy { "3.19.1" }

    val deviceIdentity = DeviceIdentity()
    private val analyticContext = AnalyticContext()

    private var mutableMessageFlow = MutableStateFlow<String?>(null)
    private var messageFlow: StateFlow<String?> = mutableMessageFlow.asStateFlow()

    fun getGameUser(): GameUser {
        return userConfig.requireConfig().gameUser
    }

    fun getUserInfoFlow(): MutableStateFlow<UserInfo?> = userInfoFlow

    // Removes the view with this fixed id from its parent, if it is attached
    fun removeOverlayView() {
        val activity = activityHelper.current
        // Only the current activity's view tree is searched. With no current activity, or no view
        // with this id, nothing is removed.
        val view = activity?.findViewById<View>(358888994)
        // A parent that is not a ViewGroup leaves the view where it is.
        val group = view?.parent as? ViewGroup
        if (view != null) {
            group?.removeView(view)
        }
    }

    fun openEmptyActivity() {
        // The empty screen is opened only when IronSource is usable. Otherwise the call does
        // nothing.
        if (isIronSourceAvailable()) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {}, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun getDeviceTokenFlow(): StateFlow<UserInfo?> {
        return deviceTokenFlow
    }

    fun getUserInfo(): UserInfo {
        return userConfig.requireConfig().userInfo
    }

    fun isLogEnabled(): Boolean {
        return SdkLogger.isEnabled()
    }

    fun getGameId(): String? {
        return cachedValue
    }

    fun getGameCode(): String {
        return gameConfig.requireConfig().gameCode
    }

    fun isIronSourceAvailable(): Boolean {
        // The class check runs first and short-circuits, so the injected instance is only
        // requested when the IronSource class is on the classpath.
        return isClassAvailable("com.ironsource.mediationsdk.IronSource") && ironSourceLazy.get() != null
    }

    fun isConfigEnabled(): Boolean {
        return configBundle.isEnabled()
    }

    fun getVoiceLevel() : Int{
        return voiceController.getLevel()
    }

    fun getVoiceState() : Int{
        return voiceController.getState()
    }

    fun getGameContext(): VGSDKGameContext? {
        return gameContext
    }

    fun requestReview() {
        // With no current activity there is nothing to attach a review or store page to, so the
        // call does nothing.
        val activity = activityHelper.current ?: return

        if (isClassAvailable("com.google.android.play.core.review.ReviewManagerFactory")) {
            val mgrFactory = ReviewManagerFactory.create(activity)

            // Failures and the outcome of the launched flow are ignored, and the caller is never
            // told whether a review was shown.
            mgrFactory.requestReviewFlow().addOnCompleteListener {
                if (it.isSuccessful) {
                    val reviewInfo = it.result
                    mgrFactory.launchReviewFlow(activity, reviewInfo).addOnCompleteListener { }
                }
            }.addOnFailureListener { }
        } else {
            try {
                // The market scheme needs a store app to handle it. If none is installed, the web
                // details page is opened instead.
                activity.startActivity(createStoreIntent(activity, "market://details"))
            } catch (best: ActivityNotFoundException) {
                activity.startActivity(createStoreIntent(activity, "https://play.google.com/store/apps/details"))
            }
        }
    }

    fun showAppInbox() {
        val context = contextSDK
        val broadcastReceiver = ActionReceiver("show_app_inbox")
        broadcastReceiver.addAppInboxListener(object : AppInboxListener {
            override fun onComplete() {
                // Return to IDLE before resuming, so the queued messages are not held back by the
                // SHOWING_APP_INBOX state.
                inAppMessageStore.setState(DisplayState.IDLE)
                isAppInboxCompleted = true
                // inAppMessageScope is not injected and must be assigned before the inbox
                // completes. Otherwise this callback throws UninitializedPropertyAccessException
                // instead of resuming queued messages.
                inAppMessageScope.launch {
                    resumeInAppMessages()
                }
            }
        })
        // The state is set and the receiver registered before the activity starts, so a completion
        // broadcast cannot arrive before anything is listening for it.
        inAppMessageStore.setState(DisplayState.SHOWING_APP_INBOX)
        BroadcastHelper.getInstance(context).register(broadcastReceiver)
        context.startActivity(
            MainActivity.createIntent(contextSDK, AppInboxFragment::class.java, {}, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    fun getDeepLinkListener(): VGSDKInAppMessageDeepLinkListener? {
        return deepLinkListener
    }

    fun getVoiceMode() : Int{
        return voiceController.getMode()
    }

    fun getVoiceVolume() : Int{
        return voiceController.getVolume()
    }

    fun syncAnalytics() {
        analytics.sync()
    }

    fun validateIronSource() {
        if (isIronSourceAvailable()) {
            // Integration validation needs an activity, so with none current it returns without
            // validating.
            val activity = activityHelper.current ?: return
            IntegrationHelper.validateIntegration(activity)
        }
    }
}
