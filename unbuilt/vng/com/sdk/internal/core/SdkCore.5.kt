package vng.com.sdk.internal.core

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.core.utils.TDLog
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.ArrayList
import javax.inject.Inject
import kotlin.Lazy
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock
import net.aihelp.init.AIHelpSupport
import org.json.JSONObject
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.CleverTapDisplayUnitListener
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.internal.core.analytic.dispatchEvent
import vng.com.sdk.internal.core.data.models.AiHelp
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingPlayingTime
import vng.com.sdk.internal.core.di.qualifier.ApplicationScope
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.exceptions.SdkException
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.ConfigUpdateTask
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.helper.extensions.configureContext
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig
import vng.com.sdk.internal.core.interfaces.CleverTapDisplayUnitCallback
import vng.com.sdk.internal.core.migration.MigrationHelper
import vng.com.sdk.internal.core.notification.push.NotificationTracker
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Single SDK entry point. Dagger fills the lateinit fields after construction, so none of them may
 * be read before injection has run.
 */
class SdkCore private constructor() : BaseController() {

    @Inject
    lateinit var accountUseCaseProvider: dagger.Lazy<MessageCountUseCase>

    @Inject
    @ApplicationScope
    lateinit var appScope: CoroutineScope

    private var gameContext: VGSDKGameContext? = null

    @Inject
    lateinit var configLazy: dagger.Lazy<ConfigBundle>

    @Inject
    lateinit var gameInfoProvider: dagger.Lazy<GameInfo>

    @Inject
    lateinit var authLazy: dagger.Lazy<BootInfoUseCase>

    internal var isDebugMode = false
    private var pingPlayingTime: PingPlayingTime? = null
    /**
     * Deferred so the Dagger provider is read only on first use. Touching this before injection
     * throws UninitializedPropertyAccessException.
     */
    private val gameInfoLazy: Lazy<GameInfo> = lazy { gameInfoProvider.get() }
    private val exceptionHandlerLazy = lazy { createExceptionHandler(this) }
    private val cleverTapLazy = lazy { createCleverTapInstance(this) }
    private val migrationLazy: Lazy<MigrationHelper> = lazy { createMigrationHelper(this) }
    private val useCaseLazy = lazy { createUseCase(this) }
    private val userInfoFlow = MutableStateFlow<UserInfo?>(null)
    private val identifierLazy = lazy { createIdentifier(this) }
    /**
     * Has no initial value. Reading or writing it before it is assigned, as logout does, throws.
     */
    private lateinit var sdkStateFlow: MutableStateFlow<String?>

    companion object {
        // Kotlin's default lazy is synchronized, so only one SdkCore is ever built, even when
        // several threads ask at once.
        private val instance2: Lazy<SdkCore> = lazy { SdkCore() }

        private suspend fun finishInitialization(sdk: SdkCore, isTrackingInstall: Boolean, success: () -> Unit) {
            val context = sdk.contextSDK
            configureContext(context)
            // For install tracking, authenticate runs instead of success, so success is not called
            // from here in that case.
            if (isTrackingInstall) {
                sdk.authenticate()
            } else {
                success()
            }
        }

        private suspend fun syncAccount(sdk: SdkCore) {
            sdk.syncUserState()
        }

        private suspend fun prepareContext(sdk: SdkCore) {
            val context = sdk.contextSDK
            configureContext(context)
        }

        private suspend fun initAiHelp(
            sdk: SdkCore,
            help: AiHelp
        ) {
            AIHelpSupport.init(sdk.contextSDK, help.appKey, help.domain, help.appId)
        }

        private fun handlePushMessage(
            sdk: SdkCore,
            extras: Bundle
        ) {
            CleverTapAPI.createNotification(sdk.contextSDK, extras)
        }

        private fun completeSetup(sdk: SdkCore, isTrackingInstall: Boolean, success: () -> Unit) {
            // Lifecycle observers must be added on the main thread, so completeSetup has to be
            // called from it.
            ProcessLifecycleOwner.get().lifecycle.addObserver(sdk.getForegroundObserver())
            // Every optional library is touched only after its class check passes, so the host app
            // can leave that dependency out without class-loading errors.
            val classAvailable = ClassUtils.isClassAvailable("com.facebook.FacebookSdk")
            if (classAvailable) {
                val context = sdk.contextSDK
                FacebookSdk.sdkInitialize(context)
            }
            val social = sdk.getGameInfo().socials
            if (social != null) {
                for (socialType in social.keys) {
                    val validate = sdk.getSocialHelper().validate(socialType)
                    if (!validate.first) {
                        // Setup stops at the first social type that fails validation, and any
                        // remaining types are not checked.
                        throw SdkException.create(ErrorCode.VALID_SOCIAL_FAILED, validate.second)
                    }
                }
            }
            val appsflyerSdkKey = sdk.getGameInfo().appsFlyerDevKey
            if (appsflyerSdkKey != null) {
                // init must come before start, and AppsFlyer is skipped entirely when no dev key
                // is configured.
                AppsFlyerLib.getInstance().init(appsflyerSdkKey, null, sdk.contextSDK)
                AppsFlyerLib.getInstance().start(sdk.contextSDK)
            }
            if (SdkLogger.isDebug()) {
                AppsFlyerLib.getInstance().setDebugLog(true)
                val isAihelpAvailable =
                    ClassUtils.isClassAvailable("net.aihelp.init.AIHelpSupport")
                if (isAihelpAvailable) {
                    AIHelpSupport.enableLogging(true)
                }
                val isFacebookSDKAvailable =
                    ClassUtils.isClassAvailable("com.facebook.FacebookSdk")
                if (isFacebookSDKAvailable) {
                    FacebookSdk.setIsDebugEnabled(true)
                    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
                }
            }
            // Runs asynchronously with no ordering against the synchronous configureContext call
            // further down.
            sdk.getSdkScope().launch { prepareContext(sdk) }
            val firebaseAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")
            if (firebaseAvailable) {
                // Game config loading waits for the Firebase app instance id and runs only if that
                // task succeeds.
                FirebaseAnalytics.getInstance(sdk.contextSDK).appInstanceId.addOnSuccessListener { instanceId ->
                    sdk.loadGameConfig(instanceId)
                }
            }
            sdk.getPingHelper().start()
            sdk.getPaymentManager().observeLifecycle(ProcessLifecycleOwner.get().lifecycle)
            sdk.getPaymentManager().init()
            val firebaseAppAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.FirebaseApp")
            var firebaseApp: FirebaseApp? = null
            if (firebaseAppAvailable) {
                firebaseApp = FirebaseApp.initializeApp(sdk.contextSDK)
            }
            val firebaseRemoteConfigAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
            // initializeApp returns null when no Firebase options are found, so Remote Config and
            // Messaging are skipped in that case.
            if (firebaseRemoteConfigAvailable && firebaseApp != null) FirebaseRemoteConfig.getInstance()
                .setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0L)
                        .build()
                )
            val firebaseMessagingAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.messaging.FirebaseMessaging")
            if (firebaseMessagingAvailable && firebaseApp != null) FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                sdk.onDeviceTokenReceived(token)
            }
            val aihelpAvailable =
                ClassUtils.isClassAvailable("net.aihelp.init.AIHelpSupport")
            if (aihelpAvailable) {
                val help = sdk.getGameInfo().aiHelp
                if (help != null) {
                    val aihelpInitUseCase = sdk.gameConfig
                    aihelpInitUseCase.updateConfig(
                        ConfigUpdateTask(
                            afterUpdate = {
                                initAiHelp(
                                    sdk, help
                                )
                            }
                        )
                    )
                }
            }
            val cleverTapAvailable =
                ClassUtils.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")
            if (cleverTapAvailable) {
                val obj = sdk.getGameSessionId()
                // The listeners are attached only when this value really is a CleverTapAPI and the
                // registered listener implements CleverTapDisplayUnitCallback.
                val it = (obj as? CleverTapAPI)
                if (it != null) {
                    val callback = CleverTapDisplayUnitListener.listener
                    if (callback is CleverTapDisplayUnitCallback) {
                        it.setDisplayUnitListener(callback)
                        it.setCTPushAmpListener { extras ->
                            handlePushMessage(
                                sdk,
                                extras
                            )
                        }
                    }
                }
                val ctPushTemplateAvailable =
                    ClassUtils.isClassAvailable("com.clevertap.android.pushtemplates.PushTemplateNotificationHandler")
                // The push template handler is set whenever the library is present, even if no
                // CleverTap instance was found above.
                if (ctPushTemplateAvailable) CleverTapAPI.setNotificationHandler(
                    PushTemplateNotificationHandler()
                )
            }
            val thinkingDataAvailable =
                ClassUtils.isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")
            if (thinkingDataAvailable) {
                val it = sdk.getGameInfo().thinkingData
                if (it != null) {
                    if (sdk.isDebugMode) {
                        TDAnalytics.enableLog(true)
                        TDLog.setEnableLogInner(true)
                    }

                    TDAnalytics.init(sdk.contextSDK, it.appId, it.serverUrl)
                    if (sdk.isDebugMode) {
                        TDAnalytics.enableLog(true)
                        TDLog.setEnableLogInner(true)
                    }

                    // 51 is the bit mask of auto-tracked event types
                    TDAnalytics.enableAutoTrack(51) { _, _ -> JSONObject() }
                }
            }
            configureContext(sdk.contextSDK)
            // These two launches are independent, so account sync may finish before or after
            // initialization completes.
            sdk.getSdkScope().launch { finishInitialization(sdk, isTrackingInstall, success) }
            sdk.getSdkScope().launch { syncAccount(sdk) }
        }
    }

    private fun initAll(
        permissions: ArrayList<String>,
        listener: InitListener
    ) {
        getSdkScope().launch {
            // The mutex lets only one permission flow run at a time. The lock stays held until the
            // status has been handled on Main.
            sdkCoreMutex.withLock {
                val result = awaitPermissions(permissions)
                withContext(Dispatchers.Main) { permissionStatusCoroutine(result, listener) }
            }
        }
    }

    /**
     * Suspends until startPermissionActivity resumes the continuation. It must be resumed exactly
     * once: never resuming keeps the mutex held, and a second resume throws IllegalStateException.
     */
    private suspend fun awaitPermissions(permissions: ArrayList<String>): PermissionRequestStatus =
        suspendCoroutine { continuation ->
            startPermissionActivity(
                permissions,
                continuation,
                permissionGrantedHandler,
                permissionDeniedHandler
            )
        }

    private fun setupSdk(isTrackingInstall: Boolean, success: () -> Unit) {
        val context = contextSDK
        SdkLogger.init(context)
        getActivityHelper().register()
        val isLibAvailable =
            ClassUtils.isClassAvailable("com.clevertap.android.sdk.ActivityLifecycleCallback")
        if (isLibAvailable) {
            // Lifecycle callbacks are registered on the Application, so activities opened later
            // are also seen.
            ActivityLifecycleCallback.register(contextSDK.applicationContext as Application)
            if (isDebugMode) CleverTapAPI.setDebugLevel(3)
        }
        // The default uncaught exception handler is replaced only in debug mode.
        if (isDebugMode) Thread.setDefaultUncaughtExceptionHandler(getExceptionHandler())
        // The remaining setup waits until migration has run.
        getMigrationHelper().runMigration { completeSetup(this, isTrackingInstall, success) }
    }

    fun logEvent(eventName: String, bundle: Bundle) {
        // This path sends the event to Firebase only.
        getAnalytics().dispatchEvent(
            eventName,
            bundle,
            arrayOf<TrackingType>(TrackingType.FIREBASE()),
        )
    }

    fun logout(internalLogout: Boolean = true) {
        // While a user is logged in, only an internal logout proceeds. When no one is logged in,
        // any call clears state.
        if (userConfig.requireValue().isLoggedIn() && !internalLogout) return
        sdkStateFlow.value = null
        userInfoFlow.value = null
        refresh(true)
        getApolloMessageCountUseCase().reset()
        val context = contextSDK
        NotificationTracker.onNotificationOptOut(context, "")
        getSdkScope().launch { getMessageQueue().clearQueue() }
        for (socialType in getSocialHelper().getSupportedSocials()) {
            val handler = getSocialHelper().getHandler(socialType)
            // GUEST has no sign-out step, so its handler is skipped.
            val signOutHandler = if (socialType == SocialType.GUEST) null else handler
            signOutHandler?.perform(SocialAction.SIGN_OUT)
        }
        val aIHelpSupportAvailable =
            ClassUtils.isClassAvailable("net.aihelp.init.AIHelpSupport")
        if (aIHelpSupportAvailable) AIHelpSupport.resetUserInfo()

        val tdAnalyticsExists = ClassUtils.isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")
        if (tdAnalyticsExists) TDAnalytics.logout()
    }

    fun logLogin(bundle: Bundle) {
        // Writes into the caller's bundle, overwriting any existing EventType value.
        bundle.putString("EventType", "login")
        trackEvent("login", bundle)
    }
}
