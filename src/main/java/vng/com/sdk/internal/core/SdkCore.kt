/*
 * Runs the SDK as one registered core: getOrCreate builds it, injection and migration come before
 * the third-party setup in completeSetup, and onInitialized starts the in-app message consumer
 * before calling the caller back on the main scope. Most screen calls register a BroadcastHelper
 * receiver that holds the listener, then start MainActivity with a fragment and a Bundle, and the
 * answer comes back through that receiver. The onStart, onStop and onDestroy overrides start and
 * cancel the foreground session work for a logged-in user. userConfig holds the stored user and
 * userInfoFlow this session's; the playtime gate combines the latter with the foreground flag and
 * the ping config.
 */
package vng.com.sdk.internal.core

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ProcessLifecycleOwner
import cn.thinkingdata.analytics.TDAnalytics
import cn.thinkingdata.core.utils.TDLog
import com.appsflyer.AppsFlyerLib
import com.clevertap.android.pushtemplates.PushTemplateNotificationHandler
import com.clevertap.android.sdk.ActivityLifecycleCallback
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.PushConstants
import com.clevertap.android.sdk.pushnotification.PushNotificationHandler
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.components.PassCrashlyticsRegistrar
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.integration.IntegrationHelper
import com.safedk.android.utils.Logger
import dagger.Lazy as DaggerLazy
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Currency
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.TimeZone
import javax.inject.Inject
import kotlin.coroutines.Continuation
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import net.aihelp.init.AIHelpSupport
import org.json.JSONObject
import vng.com.sdk.BuildConfig
import vng.com.sdk.MemoryInfoProvider
import vng.com.sdk.R
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.UserNotificationInfo
import vng.com.sdk.core.data.models.VGSDKError
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.data.models.VGSDKSupportInfo
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.core.interfaces.AppInboxListener
import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CheckUserBindingAccountListener
import vng.com.sdk.core.interfaces.CheckVisibilityQuickLoginAsGuestListener
import vng.com.sdk.core.interfaces.CleverTapDisplayUnitListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.InAppMessageListener
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.DeleteAccountListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.RequestPermissionListener
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.SwitchAccountListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.UserNotificationListener
import vng.com.sdk.core.interfaces.VGSDKAppInboxListener
import vng.com.sdk.core.interfaces.VGSDKInAppMessageDeepLinkListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.core.interfaces.VGSDKSupportCenterListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.core.analytic.AnalyticContext
import vng.com.sdk.internal.core.analytic.AnalyticsDispatcher
import vng.com.sdk.internal.core.analytic.AnalyticsTracker
import vng.com.sdk.internal.core.analytic.PlaytimeTracker
import vng.com.sdk.internal.core.analytic.dispatch
import vng.com.sdk.internal.core.analytic.dispatchEvent
import vng.com.sdk.internal.core.analytic.dispatchParams
import vng.com.sdk.internal.core.broadcastReceiver.ActionReceiver
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.CheckRewardReceiver
import vng.com.sdk.internal.core.broadcastReceiver.EventButtonReceiver
import vng.com.sdk.internal.core.broadcastReceiver.FriendsReceiver
import vng.com.sdk.internal.core.broadcastReceiver.InAppMessageReceiver
import vng.com.sdk.internal.core.broadcastReceiver.InviteFriendsReceiver
import vng.com.sdk.internal.core.broadcastReceiver.IronSourceReceiver
import vng.com.sdk.internal.core.broadcastReceiver.LinkingAccountReceiver
import vng.com.sdk.internal.core.broadcastReceiver.MetaAdsReceiver
import vng.com.sdk.internal.core.broadcastReceiver.PaymentReceiver
import vng.com.sdk.internal.core.broadcastReceiver.PermissionResultReceiver
import vng.com.sdk.internal.core.broadcastReceiver.ProductListReceiver
import vng.com.sdk.internal.core.broadcastReceiver.ProfileReceiver
import vng.com.sdk.internal.core.broadcastReceiver.ShowPageReceiver
import vng.com.sdk.internal.core.broadcastReceiver.SocialLoginReceiver
import vng.com.sdk.internal.core.broadcastReceiver.SupportPortalReceiver
import vng.com.sdk.internal.core.broadcastReceiver.TranslateReceiver
import vng.com.sdk.internal.core.broadcastReceiver.VerifyRewardReceiver
import vng.com.sdk.internal.core.data.models.AiHelp
import vng.com.sdk.internal.core.data.models.AppInboxProvider
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.DisplayState
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.data.models.InAppMessageQueue
import vng.com.sdk.internal.core.data.models.InAppMessageType
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.PingPlayingTime
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.data.models.RuidHolder
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle
import vng.com.sdk.internal.core.data.models.VoiceController
import vng.com.sdk.internal.core.di.components.DaggerSdkComponent
import vng.com.sdk.internal.core.di.components.SdkComponent
import vng.com.sdk.internal.core.di.qualifier.AppScope
import vng.com.sdk.internal.core.di.qualifier.CleverTap
import vng.com.sdk.internal.core.di.qualifier.IoScope
import vng.com.sdk.internal.core.di.qualifier.IronSourceInstance
import vng.com.sdk.internal.core.di.qualifier.MainScope
import vng.com.sdk.internal.core.di.qualifier.SdkApplicationContext
import vng.com.sdk.internal.core.data.remote.executors.DeleteAccountExecutorImpl
import vng.com.sdk.internal.core.domain.requests.DeleteAccountRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.ui.failureMessage
import vng.com.sdk.internal.core.data.remote.executors.ApolloInAppMessageExecutorImpl
import vng.com.sdk.internal.core.domain.requests.ApolloInAppMessageRequest
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloDiscoveryUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloMessageCountUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.DiscoveryUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.GameLoginUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.LoginSuccessUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.EventType
import vng.com.sdk.internal.core.enums.SdkEvent
import vng.com.sdk.internal.core.exceptions.SdkException
import vng.com.sdk.internal.core.exceptions.SdkUncaughtExceptionHandler
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.ConfigUpdateTask
import vng.com.sdk.internal.core.helper.PackageUtils
import vng.com.sdk.internal.core.helper.PermissionHelper
import vng.com.sdk.internal.core.helper.RefreshController
import vng.com.sdk.internal.core.helper.SdkBase
import vng.com.sdk.internal.core.helper.SdkInitHelper
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.LogTag
import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.helper.extensions.ResourceExtensions
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.configureContext
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.gameConfigOf
import vng.com.sdk.internal.core.helper.extensions.isAvailable
import vng.com.sdk.internal.core.helper.extensions.isClassAvailable
import vng.com.sdk.internal.core.helper.extensions.isClassExists
import vng.com.sdk.internal.core.helper.extensions.networkType
import vng.com.sdk.internal.core.helper.extensions.requireConfig
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig
import vng.com.sdk.internal.core.helper.extensions.updateConfigAsync
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.interfaces.CleverTapButtonListener
import vng.com.sdk.internal.core.interfaces.CleverTapDisplayUnitCallback
import vng.com.sdk.internal.core.migration.MigrationHelper
import vng.com.sdk.internal.core.notification.push.NotificationTracker
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.social.SocialManager
import vng.com.sdk.internal.core.socket.SocketMode
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.appInbox.AppInboxFragment
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment
import vng.com.sdk.internal.core.ui.fragments.manageAccount.ManageAccountFragment
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentAction
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment
import vng.com.sdk.internal.core.ui.fragments.permission.PermissionFragment
import vng.com.sdk.internal.core.ui.fragments.profile.ProfileFragment
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import vng.com.sdk.internal.core.ui.fragments.social.SocialShareFragment
import vng.com.sdk.internal.core.ui.fragments.switchAccount.SwitchAccountFragment
import vng.com.sdk.internal.core.ui.fragments.webview.UrlFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment
import vng.com.sdk.internal.core.ui.views.EventButtonView

/**
 * Single shared instance. The private constructor means instances come only from inside this
 * class, and register() publishes one for instance.
 *
 * Single SDK entry point. Dagger fills the lateinit fields after construction, so none of them may
 * be read before injection has run.
 *
 * Singleton whose public calls mostly share one pattern: register a broadcast receiver for the
 * listener under a fixed tag, then start MainActivity hosting the fragment that does the work and
 * reports back through that receiver.
 */
internal class SdkCore private constructor() : SdkBase() {

    /**
     * Holds the registered core and the one-time setup steps; its private helpers take the SdkCore
     * as a parameter instead of reading instance, so they work on the core being set up.
     */
    companion object {
        /**
         * One mebibyte in bytes (1024 × 1024); the resource and download trackers divide free RAM
         * and disk bytes by it to report whole megabytes.
         */
        private const val MB = 1048576L

        /**
         * The app inbox's count is loaded again at most once a minute unless bypassed.
         */
        private const val APP_INBOX_THROTTLE_MS = 60_000L

        /**
         * The one registered core: null until register runs, whether through setInstance from
         * getOrCreate or from outside; existingInstance reads it on every access.
         */
        private var sdkInstance: SdkCore? = null

        /**
         * The getter is renamed instanceValue on the JVM so it does not clash with the
         * getInstance() function below. The lazy resolves once and keeps the core it got. If read
         * before any register, it throws IllegalStateException, and because a lazy initializer
         * that throws is not cached, a later read tries again.
         */
        @JvmStatic
        @get:JvmName("instanceValue")
        val instance: SdkCore by lazy {
            checkNotNull(existingInstance) { "SdkCore is not initialized" }
        }

        /**
         * Reads the field on each access, so before registration it returns null instead of
         * throwing the way instance does.
         */
        @JvmStatic
        val existingInstance: SdkCore?
            get() = sdkInstance

        /**
         * Same as register; getOrCreate publishes a new core through it before that core's
         * initialize runs.
         */
        fun setInstance(instance: SdkCore) {
            register(instance)
        }

        /**
         * Stores core for existingInstance and for the first successful read of instance.
         */
        @JvmStatic
        fun register(core: SdkCore) {
            sdkInstance = core
        }

        /**
         * Accessor for the same lazy value, for Java callers, with the same failure before
         * registration.
         */
        @JvmStatic
        fun getInstance(): SdkCore = instance

        fun instance(): SdkCore = instance

        /**
         * Goes through instance, so it throws before any core is registered.
         */
        val contextSDK: Context
            get() = instance.contextSDK

        /**
         * Public entry: builds the core with install tracking on first use, and initAll then asks
         * for permissions and reports the outcome to listener. When a core already exists, initAll
         * runs at once and setup does not repeat.
         */
        fun initialize(context: Context, permissions: ArrayList<String>, listener: InitListener) {
            getOrCreate(context, isTrackingInstall = true) {
                it.initAll(permissions, listener)
            }
        }

        /**
         * Get existing instance or create a new one.
         *
         * @param context: The application context used to initialize the [SdkCore]
         **/
        fun getOrCreate(
            context: Context,
            isTrackingInstall: Boolean,
            success: ((SdkCore) -> Unit)? = null
        ): SdkCore {
            // When a core exists, success runs at once on the calling thread, and context and
            // isTrackingInstall are ignored; no second setup happens.
            val sdk = existingInstance
            if (sdk != null) {
                success?.invoke(sdk)
            } else {
                // A new core is published before initialize, so setup code that reaches instance
                // or existingInstance finds it; success is passed on and runs later from
                // onInitialized on the main scope.
                val newSdk = SdkCore()
                setInstance(newSdk)
                newSdk.initialize(context, isTrackingInstall, success)
                return newSdk
            }
            return sdk
        }

        @JvmStatic
        fun startActivityFromActivity(activity: Activity, intent: Intent?) {
            // Logs a fixed line through Logger first; a null intent then returns without starting
            // anything.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startActivityFromContext(context: Context, intent: Intent?) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on the
            // intent, which every MainActivity.createIntent call in this class passes.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        /**
         * Puts the permission list as a String array under "permissions" and hands the same bundle
         * to whenHandle for further extras.
         */
        private fun Bundle.putPermissionsExtras(
            permissions: ArrayList<String>,
            whenHandle: (Bundle) -> Unit
        ) {
            putStringArray(
                "permissions", permissions.toTypedArray()
            )
            whenHandle(this)
        }

        /**
         * Opens the customer support page, or reports an error when the support URL is empty.
         *
         * @param customerSupportListener Listener to receive error callbacks
         * @param sdkCore The SDK instance used to show the page
         * @param supportUrl Resolved support URL
         */
        private fun openCustomerSupport(
            customerSupportListener: CustomerSupportListener,
            sdkCore: SdkCore,
            supportUrl: String
        ) {
            // Only blank text counts as missing: a URL of spaces gets the need-login message as an
            // Error, and any other text is opened as given.
            if (supportUrl.trim().isEmpty()) {
                customerSupportListener.onError(
                    Error(ResourceExtensions.getString(vng.com.sdk.R.string.needLoginToUseFeatureMessage))
                )
            } else {
                // CustomerSupportPageListener adapts the caller's listener to the ShowPageListener
                // that showPage takes.
                sdkCore.showPage(
                    supportUrl, CustomerSupportPageListener(customerSupportListener)
                )
            }
        }

        /**
         * Opens the Support Portal screen in a WebView within the SDK.
         *
         * @param supportPortalListener Listener to receive finished/error callbacks
         * @param sdkCore The SDK instance used to start the screen
         * @param supportUrl Pre-resolved URL; must not be empty
         */
        private fun openSupportPortal(
            supportPortalListener: VGSDKSupportCenterListener,
            sdkCore: SdkCore,
            supportUrl: String
        ) {
            // Unlike openCustomerSupport, a blank URL is reported as a VGSDKError with code
            // "empty_url", and nothing is registered or started.
            if (supportUrl.trim().isEmpty()) {
                supportPortalListener.onError(
                    VGSDKError(
                        "empty_url", "Support URL is empty"
                    )
                )
                return
            }

            val context = sdkCore.contextSDK
            // Register receiver for Support Portal events
            val receiver = SupportPortalReceiver("cs_portal_callback")
            receiver.setListener(supportPortalListener)
            // The receiver is registered before the activity starts, so a callback sent as soon as
            // the screen opens already has a listener.
            BroadcastHelper.getInstance(context).register(receiver)

            // The extras match configureCsPortal: the url plus is_cs_portal set to true.
            startActivityFromContext(
                context,
                MainActivity.createIntent(
                    contextSDK = sdkCore.contextSDK,
                    fragmentClass = WebViewFragment::class.java,
                    { putString("url", supportUrl); putBoolean("is_cs_portal", true) },
                    flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            )
        }

        /**
         * Launches the in-app review flow once the review info request has succeeded.
         *
         * @param reviewManager Manager used to launch the review flow
         * @param activity      Activity the in-app review UI is launched from
         * @param requestTask   Result of the review info request
         */
        fun launchReview(
            reviewManager: ReviewManager,
            activity: Activity,
            requestTask: Task<ReviewInfo>
        ) {
            // Task.getResult throws on a task that did not succeed, so this check must come first;
            // a failed request ends here with no callback and no fallback to the store page.
            if (!requestTask.isSuccessful) return

            // onReviewComplete is passed as a function reference, and it only logs.
            reviewManager
                .launchReviewFlow(activity, requestTask.result)
                .addOnCompleteListener(::onReviewComplete)
        }

        /**
         * The review flow has ended. Play tells nothing of whether the player reviewed, so this
         * only logs the end.
         */
        private fun onReviewComplete(task: Task<Void>) {
            SdkLogger.log(LogTag.tag, "Review flow ended, successful=${task.isSuccessful}")
        }

        /**
         * Runs once setup has finished and install tracking, when asked for, has returned, inside
         * an sdkScope coroutine. startInAppMessages creates inAppMessageScope here, so
         * showAppInbox's completion handler depends on this having run. success is launched on the
         * main scope rather than called, so it runs after this function returns.
         */
        private fun onInitialized(sdk: SdkCore, function: ((SdkCore) -> Unit)?): Unit {
            sdk.passSDKComponent.inject(PassCrashlyticsRegistrar())
            SdkInitHelper.onSdkInitialized()
            // Starts the country lookup; observeCountryRepeatedly describes how its results lead
            // to one more lookup.
            observeCountryRepeatedly(sdk)
            // Passes the trackingConfig holder to the policy use case's fetchTrackingConfig.
            sdk.acceptPolicyTrackingUseCase.fetchTrackingConfig(sdk.trackingConfig)
            sdk.startInAppMessages()
            Log.v("PASSSDK", "PASSSDK initialized successfully.")
            sdk.callbackScope.launch {
                function?.invoke(sdk)
            }
            return Unit
        }

        // Re-observes the country whenever an IP lookup result arrives.
        private fun observeCountryRepeatedly(sdk: SdkCore) {
            // Only the first lookup has a callback: each IPInfo it emits starts one more lookup
            // with no callback, so the results of those do not chain further.
            sdk.observeCountry {
                sdk.observeCountry()
            }
        }

        /**
         * A dagger.Lazy returns the same object from every get(), so this gives the object the
         * by-lazy acceptPolicyTrackingUseCase property holds.
         */
        private fun resolveUseCase(sdk: SdkCore): AcceptPolicyTrackingUseCase {
            return sdk.acceptPolicyTrackingUseCaseLazy.get()
        }

        /**
         * configureContext runs before the install tracking, and success runs only after
         * trackInstall returns; an exception from trackInstall ends the coroutine before success
         * is reached.
         */
        private suspend fun finishInitialization(sdk: SdkCore, isTrackingInstall: Boolean, success: () -> Unit) {
            val context = sdk.contextSDK
            configureContext(context)
            // For install tracking, trackInstall runs first.
            if (isTrackingInstall) {
                sdk.trackInstall()
            }
            success()
        }

        /**
         * Seeds the session user from the stored config; syncUserState describes the rule.
         */
        private suspend fun syncAccount(sdk: SdkCore) {
            sdk.syncUserState()
        }

        private suspend fun prepareContext(sdk: SdkCore) {
            val context = sdk.contextSDK
            configureContext(context)
            // This device's id (the guest login's): Firebase's installation id, else a random one;
            // kept once set.
            val config = sdk.gameConfig.awaitValue()
            // isNullOrEmpty counts an empty id as missing as well as a null one, so both get a new
            // id.
            if (config.deviceId.isNullOrEmpty()) {
                // An empty installation id falls back to a random UUID string.
                val id = config.awaitInstallationId().ifEmpty { UUID.randomUUID().toString() }
                // ?: replaces only null, so an id written by another caller between the read above
                // and this update is kept.
                sdk.gameConfig.updateConfig { it.copy(deviceId = it.deviceId ?: id) }
            }
        }

        private suspend fun initAiHelp(
            sdk: SdkCore,
            help: AiHelp
        ) {
            // AIHelp is initialized with the appKey, domain and appId from gameInfo.aiHelp.
            AIHelpSupport.init(sdk.contextSDK, help.appKey, help.domain, help.appId)
        }

        private fun handlePushMessage(
            sdk: SdkCore,
            extras: Bundle
        ) {
            // Hands a CleverTap push-amp payload to CleverTap to build the notification.
            CleverTapAPI.createNotification(sdk.contextSDK, extras)
        }

        /**
         * Runs as migration's completion callback. An invalid social throws partway through, and
         * everything after that check, including the background launches at the end, then does not
         * run, so success and onInitialized are never reached.
         */
        private fun completeSetup(sdk: SdkCore, isTrackingInstall: Boolean, success: () -> Unit) {
            // The foreground observer is added first, before any step below can throw.
            ProcessLifecycleOwner.get().lifecycle.addObserver(sdk.getForegroundObserver())
            // Each optional library is reached only behind a ClassUtils check on its class name,
            // so a host app without that library skips the step instead of failing on a missing
            // class.
            val classAvailable = ClassUtils.isClassAvailable("com.facebook.FacebookSdk")
            if (classAvailable) {
                val context = sdk.contextSDK
                FacebookSdk.sdkInitialize(context)
            }
            val social = sdk.gameInfo.socials
            if (social != null) {
                // Every configured social goes through socialManager.validate; the first pair
                // whose first value is false throws VALID_SOCIAL_FAILED with the pair's second
                // value as the message.
                for (socialType in social.keys) {
                    val validate = sdk.socialManager.validate(socialType)
                    if (!validate.first) {
                        throw SdkException.create(ErrorCode.VALID_SOCIAL_FAILED, validate.second)
                    }
                }
            }
            // AppsFlyer init and start run only when gameInfo carries a dev key; a null key skips
            // both.
            val appsflyerSdkKey = sdk.gameInfo.appsFlyerDevKey
            if (appsflyerSdkKey != null) {
                AppsFlyerLib.getInstance().init(appsflyerSdkKey, null, sdk.contextSDK)
                AppsFlyerLib.getInstance().start(sdk.contextSDK)
            }
            // Debug logging for AppsFlyer, AIHelp and Facebook follows SdkLogger's debug flag, not
            // isDebugMode.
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
            // Device id preparation runs concurrently on sdkScope; the steps below do not wait for
            // it.
            sdk.sdkScope.launch { prepareContext(sdk) }
            val firebaseAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")
            if (firebaseAvailable) {
                // The app instance id arrives later, on the Task's success listener, and
                // loadGameConfig stores it; a failed task leaves it unset.
                FirebaseAnalytics.getInstance(sdk.contextSDK).appInstanceId.addOnSuccessListener { instanceId ->
                    sdk.loadGameConfig(instanceId)
                }
            }
            sdk.ping.start()
            // The payment manager is tied to the process lifecycle before its init runs.
            sdk.paymentManager.observeLifecycle(ProcessLifecycleOwner.get().lifecycle)
            sdk.paymentManager.init()
            val firebaseAppAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.FirebaseApp")
            // FirebaseApp.initializeApp returns null when no default options can be loaded, so
            // Remote Config and Messaging below need a non-null app as well as their classes.
            var firebaseApp: FirebaseApp? = null
            if (firebaseAppAvailable) {
                firebaseApp = FirebaseApp.initializeApp(sdk.contextSDK)
            }
            val firebaseRemoteConfigAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig")
            // A minimum fetch interval of 0 lets every fetch go to the server instead of returning
            // a cached result.
            if (firebaseRemoteConfigAvailable && firebaseApp != null) FirebaseRemoteConfig.getInstance()
                .setConfigSettingsAsync(
                    FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0L)
                        .build()
                )
            val firebaseMessagingAvailable =
                ClassUtils.isClassAvailable("com.google.firebase.messaging.FirebaseMessaging")
            // A token fetched here goes through onDeviceTokenReceived; a failed fetch has no
            // listener.
            if (firebaseMessagingAvailable && firebaseApp != null) FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                sdk.onDeviceTokenReceived(token)
            }
            val aihelpAvailable =
                ClassUtils.isClassAvailable("net.aihelp.init.AIHelpSupport")
            if (aihelpAvailable) {
                // AIHelp initializes only when the library is present and gameInfo has an aiHelp
                // block, and the init runs as the afterUpdate step of a gameConfig update, not
                // inline.
                val help = sdk.gameInfo.aiHelp
                if (help != null) {
                    sdk.gameConfig.updateConfig(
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
                // The injected CleverTap object is typed Any; a failed cast skips the listeners
                // but not the notification handler below.
                val cleverTap = sdk.cleverTap as? CleverTapAPI
                if (cleverTap != null) {
                    // The display-unit and push-amp listeners are set only when the shared
                    // listener object is the SDK's CleverTapDisplayUnitCallback.
                    val callback = CleverTapDisplayUnitListener.listener
                    if (callback is CleverTapDisplayUnitCallback) {
                        cleverTap.setDisplayUnitListener(callback)
                        cleverTap.setCTPushAmpListener { extras ->
                            handlePushMessage(
                                sdk,
                                extras
                            )
                        }
                    }
                }
                val ctPushTemplateAvailable =
                    ClassUtils.isClassAvailable("com.clevertap.android.pushtemplates.PushTemplateNotificationHandler")
                // The push-template handler is set whenever its class is present, whatever the
                // instance check above found.
                if (ctPushTemplateAvailable) CleverTapAPI.setNotificationHandler(
                    PushTemplateNotificationHandler()
                )
            }
            val thinkingDataAvailable =
                ClassUtils.isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")
            if (thinkingDataAvailable) {
                val thinkingData = sdk.gameInfo.thinkingData
                // ThinkingData starts only when gameInfo has a thinkingData block, using its appId
                // and server URL.
                if (thinkingData != null) {
                    if (sdk.isDebugMode) {
                        TDAnalytics.enableLog(true)
                        TDLog.setEnableLogInner(true)
                    }

                    TDAnalytics.init(sdk.contextSDK, thinkingData.appId, thinkingData.serverUrl)
                    if (sdk.isDebugMode) {
                        TDAnalytics.enableLog(true)
                        TDLog.setEnableLogInner(true)
                    }

                    // 51 is the bit mask of auto-tracked event types
                    TDAnalytics.enableAutoTrack(51) { _, _ -> JSONObject() }
                }
            }
            // configureContext is called again here, as it also is in prepareContext and
            // finishInitialization.
            configureContext(sdk.contextSDK)
            // finishInitialization and syncAccount are separate coroutines, so neither waits for
            // the other, and only finishInitialization leads to success.
            sdk.sdkScope.launch { finishInitialization(sdk, isTrackingInstall, success) }
            sdk.sdkScope.launch { syncAccount(sdk) }
        }

        /**
         * Each put*Action helper stores one EmptyAction under "empty_action", the key every
         * EmptyFragment launch in this class uses to say what that screen should do.
         */
        private fun putInitIronSourceAction(bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.InitIronSourceAction()
            )
        }

        private fun putLinkingAccountAction(bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.LinkingAccountAction()
            )
        }

        private fun putIronSourceSetAdapterAction(ironAdapters: ArrayList<IronAdapter>, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.IronSourceSetAdapter(ironAdapters)
            )
        }

        private fun putIronSourceShowRewardVideoAction(rewardVideo: RewardVideo, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.IronSourceShowRewardVideo(rewardVideo)
            )
        }

        private fun putTranslateAction(translationInfo: TranslationInfo, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.TranslateAction(translationInfo)
            )
        }

        private fun putSetAIHelpUserAction(aiHelpUserInfo: AIHelpUserInfo, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.SetAIHelpUserAction(aiHelpUserInfo)
            )
        }

        private fun putSetAIHelpApiConfigAction(aiHelpApiConfig: AIHelpApiConfig, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.SetAIHelpApiConfig(aiHelpApiConfig)
            )
        }
    }

    /**
     * Every DaggerLazy field is filled by passSDKComponent.inject(this) in injectComponent. The
     * matching by-lazy property below calls get() on first use, so each dependency is built only
     * when first needed.
     */
    @Inject
    lateinit var uncaughtExceptionHandlerLazy: DaggerLazy<SdkUncaughtExceptionHandler>

    @Inject
    lateinit var analyticsLazy: DaggerLazy<AnalyticsTracker>

    @Inject
    lateinit var paymentManagerLazy: DaggerLazy<PaymentManager>

    @Inject
    lateinit var socialManagerLazy: DaggerLazy<SocialManager>

    @Inject
    lateinit var migrationLazy: DaggerLazy<MigrationHelper>

    @Inject
    lateinit var sdkContextLazy: DaggerLazy<SdkContext>

    @Inject
    lateinit var gameConfigLazy: DaggerLazy<ConfigHolder<GameConfig>>

    @Inject
    lateinit var userConfigLazy: DaggerLazy<ConfigHolder<UserConfig>>

    @Inject
    lateinit var trackingConfigLazy: DaggerLazy<ConfigHolder<TrackingConfig>>

    @Inject
    lateinit var discoveryUseCaseLazy: DaggerLazy<DiscoveryUseCase>

    @Inject
    lateinit var messageCountUseCaseLazy: DaggerLazy<MessageCountUseCase>

    /**
     * Injected directly rather than through a Lazy, so it exists as soon as injection ends;
     * setGameContext, showAppInbox and the in-app message consumer share its display state.
     */
    @Inject
    lateinit var inAppMessageQueue: InAppMessageQueue

    @Inject
    @AppScope
    lateinit var appScope: CoroutineScope

    @Inject
    @IoScope
    lateinit var ioScope: CoroutineScope

    /**
     * Created in startInAppMessages, which onInitialized runs; showAppInbox's completion handler
     * reads it, and that read throws before then.
     */
    lateinit var inAppMessageScope: CoroutineScope

    private var job: Job? = null

    /**
     * The last context passed to setGameContext; null until the first call, and compared with
     * equals against each new one.
     */
    private var gameContext: VGSDKGameContext? = null

    @Inject
    @SdkApplicationContext
    lateinit var contextLazy: DaggerLazy<Context>

    //deeplink
    var deepLinkListener: VGSDKInAppMessageDeepLinkListener? = null

    @Inject
    lateinit var activityHelperLazy: DaggerLazy<ActivityHelper>

    /**
     * isIronSourceAvailable needs both the IronSource class and a non-null value from this Lazy.
     */
    @Inject
    @IronSourceInstance
    lateinit var ironSourceLazy: DaggerLazy<Any>

    @Inject
    lateinit var voiceControllerLazy: DaggerLazy<VoiceController>

    @Inject
    lateinit var ironSourceInfoLazy: DaggerLazy<IronSourceInfo>

    @Inject
    lateinit var configLazy: dagger.Lazy<ConfigBundle>

    @Inject
    lateinit var permissionHelperLazy: DaggerLazy<PermissionHelper>

    @Inject
    lateinit var gameInfoLazy: dagger.Lazy<GameInfo>

    @Inject
    lateinit var localeHelperLazy: DaggerLazy<LocaleHelper>

    @Inject
    lateinit var bootInfoUseCaseLazy: DaggerLazy<BootInfoUseCase>

    /**
     * Set true when an app inbox opened by showAppInbox reports completion; nothing in this class
     * sets it back.
     */
    var isAppInboxCompleted: Boolean = false

    @Inject
    lateinit var countryUseCaseLazy: DaggerLazy<CountryUseCase>

    /**
     * Set only through updatePlaytimeConfig; while it is null the playtime gate stays closed.
     */
    var pingPlayingTime: PingPlayingTime? = null
        private set

    @Inject
    lateinit var apolloTrackingUseCaseLazy: DaggerLazy<TrackingUseCase>

    @Inject
    lateinit var loginSuccessUseCaseLazy: DaggerLazy<GameLoginUseCase>

    @Volatile
    private var deviceToken: String? = null

    @Inject
    lateinit var pingLazy: DaggerLazy<PingTracker>

    @Inject
    @MainScope
    lateinit var mainScope: CoroutineScope

    /**
     * The Dagger graph built in injectComponent; onInitialized also injects the crash registrar
     * through it.
     */
    lateinit var passSDKComponent: SdkComponent
        private set

    @Inject
    @CleverTap
    lateinit var cleverTapLazy: DaggerLazy<Any>

    @Inject
    lateinit var acceptPolicyTrackingUseCaseLazy: DaggerLazy<AcceptPolicyTrackingUseCase>

    private var isVerified = false

    /**
     * Created in initialize as a SupervisorJob child of mainScope's Job on Dispatchers.IO: a
     * failing child does not cancel its siblings, and cancelling mainScope's job cancels this
     * scope too. onDestroy cancels it.
     */
    lateinit var sdkScope: CoroutineScope
        private set

    /**
     * Holds the boot-info work of each foreground visit; onStart replaces it when it is inactive
     * and onStop cancels it.
     */
    lateinit var serviceScope: CoroutineScope
        private set

    /**
     * True between onStart and onStop; it is one of the three conditions in updatePlaytimeGate.
     */
    private var isInForeground: Boolean = false

    /**
     * Read during setupSdk and the ThinkingData setup, so it must be set before initialize for
     * those steps to see it.
     */
    internal var isDebugMode = false

    /**
     * Each by-lazy property here reads its Lazy field on first access; touching one before
     * injectComponent has run throws, because the lateinit Lazy is still unset.
     */
    val contextSDK: Context by lazy { contextLazy.get() }
    val activityHelper by lazy { activityHelperLazy.get() }
    private val voiceController by lazy { voiceControllerLazy.get() }
    private val configBundle by lazy { configLazy.get() }
    private val permissionHelper by lazy { permissionHelperLazy.get() }
    val gameInfo: GameInfo by lazy { gameInfoLazy.get() }
    val localeHelper: LocaleHelper by lazy { localeHelperLazy.get() }
    private val bootInfoUseCase by lazy { bootInfoUseCaseLazy.get() }
    private val countryUseCase by lazy { countryUseCaseLazy.get() }
    private val trackingUseCase: TrackingUseCase by lazy { apolloTrackingUseCaseLazy.get() }
    private val loginSuccessUseCase by lazy { loginSuccessUseCaseLazy.get() }
    private val uncaughtExceptionHandler by lazy { uncaughtExceptionHandlerLazy.get() }
    val analytics: AnalyticsTracker by lazy { analyticsLazy.get() }
    val paymentManager: PaymentManager by lazy { paymentManagerLazy.get() }
    val socialManager: SocialManager by lazy { socialManagerLazy.get() }
    private val migrationHelper by lazy { migrationLazy.get() }
    private val sdkContext by lazy { sdkContextLazy.get() }
    val gameConfig: ConfigHolder<GameConfig> by lazy { gameConfigLazy.get() }
    val userConfig by lazy { userConfigLazy.get() }
    val trackingConfig by lazy { trackingConfigLazy.get() }
    val discoveryUseCase: DiscoveryUseCase by lazy { discoveryUseCaseLazy.get() }
    private val messageCountUseCase by lazy { messageCountUseCaseLazy.get() }
    private val acceptPolicyTrackingUseCase: AcceptPolicyTrackingUseCase by lazy {
        acceptPolicyTrackingUseCaseLazy.get()
    }
    val ping: PingTracker by lazy { pingLazy.get() }
    val cleverTap: Any by lazy { cleverTapLazy.get() }
    private val sessionMonitor by lazy { sessionMonitorLazy.get() }
    private val coinInfo by lazy { coinInfoLazy.get() }

    /**
     * This session's logged-in user, kept apart from userConfig's stored user: syncUserState seeds
     * it, SessionMonitor and the login screen set it, clearUserSession nulls it, and
     * updatePlaytimeGate reads it.
     */
    private val userInfoFlow = MutableStateFlow<UserInfo?>(null)
    private val userInfoStateFlow = userInfoFlow.asStateFlow()

    private var initMutex = Mutex()

    private var loginMutex = Mutex()
    private var sessionMutex: Mutex = Mutex()

    val sdkVersion: String by lazy {
        "${BuildConfig.VERSION_NAME}.${BuildConfig.VERSION_CODE}"
    }

    /**
     * The trackers set its timestamp before reading ruid(), so a start event's ruid is read right
     * after the timestamp it also logs.
     */
    val ruidHolder = RuidHolder()
    private val analyticContext = AnalyticContext()

    private var mutableMessageFlow = MutableStateFlow<String?>(null)
    private var messageFlow: StateFlow<String?> = mutableMessageFlow.asStateFlow()

    /**
     * Computed once per process from PackageUtils and kept as a string.
     */
    val playStoreVersionCode: String by lazy {
        PackageUtils.getStoreVersionCode(contextSDK).toString()
    }

    val networkOperatorName: String by lazy {
        // Reads the context through getInstance(), the registered core, rather than through this
        // one.
        PackageUtils.getNetworkName(getInstance().contextSDK)
    }

    // First install time of the host app, formatted in the Asia/Bangkok time zone
    val firstInstallTime: String by lazy {
        try {
            val packageName = contextSDK.packageName
            val installTime = contextSDK.packageManager.getPackageInfo(packageName, 0).firstInstallTime
            val date = Date(installTime)

            val timeZone = TimeZone.getTimeZone("Asia/Bangkok")
            // The pattern gives 14 digits, from the year down to the seconds; any failure, such as
            // a package lookup error, caches an empty string for the rest of the process.
            val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            format.timeZone = timeZone
            format.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    val appVersionName: String by lazy {
        PackageUtils.getVersionName(contextSDK)
    }

    val appVersionCode: String by lazy {
        PackageUtils.getVersionCode(contextSDK).toString()
    }

    val analyticsDispatcher = AnalyticsDispatcher()

    /**
     * logout sets it to null, and getApolloDiscoveryLive hands it out writable;
     * observeMessageCount reads the value it holds at the moment of the call.
     */
    private var apolloDiscoveryInfo = MutableStateFlow<String?>(null)

    /**
     * A read-only view of apolloDiscoveryInfo that starts at null. As a StateFlow, it does not re-emit a
     * value equal to the current one.
     */
    private var apolloDiscoveryInfoState: StateFlow<String?> = apolloDiscoveryInfo.asStateFlow()

    /**
     * Read fresh from the game config on each access, not cached.
     */
    val gameId: String
        get() = gameConfig.gameConfigOf().gameId

    /**
     * Null while the game config has no IP info or that info has no country.
     */
    val ipCountry: String?
        get() = gameConfig.gameConfigOf().ipInfo?.country

    /**
     * The app label; it stays empty if the package lookup fails with NameNotFoundException.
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
     * Nullable because PackageInfo.versionName can be null; it is an empty string when the lookup
     * fails.
     */
    private val versionName: String? by lazy {
        var name: String? = ""
        try {
            name = contextSDK.packageManager.getPackageInfo(contextSDK.packageName, 0).versionName
        } catch (ex: PackageManager.NameNotFoundException) {
        }
        name
    }

    private val versionCode: String by lazy {
        var code = ""
        try {
            code = contextSDK.packageManager.getPackageInfo(contextSDK.packageName, 0).versionCode.toString()
        } catch (ex: PackageManager.NameNotFoundException) {
        }
        code
    }

    /**
     * AppsFlyer's UID when the library is present, otherwise an empty string; cached after the
     * first read.
     */
    private val appsFlyerUid: String? by lazy {
        if (isClassAvailable("com.appsflyer.AppsFlyerLib")) {
            AppsFlyerLib.getInstance().getAppsFlyerUID(contextSDK)
        } else ""
    }

    /**
     * Owned here; only updatePlaytimeGate and updatePlaytimeConfig start or stop it.
     */
    private val playtimeTracker: PlaytimeTracker = PlaytimeTracker()

    private val mutablePhoneNumberFlow = MutableStateFlow<String?>(null)

    var phoneNumberFlow: StateFlow<String?> = mutablePhoneNumberFlow.asStateFlow()
        private set

    private val contextHolder: ContextHolder by lazy {
        ContextHolder(
            config = configLazy,
            gameInfo = gameInfoLazy.get(),
            sdkContext = sdkContextLazy,
            migration = migrationLazy
        )
    }

    private val appPackageName: String by lazy { contextSDK.packageName }

    /**
     * The stored user's GameUser from userConfig.requireConfig(), not the session flow.
     */
    fun getGameUser(): GameUser {
        return userConfig.requireConfig().gameUser
    }

    /**
     * Hands out the writable flow, so a caller can set the session user; getUserInfoStateFlow
     * gives the read-only view of the same state.
     */
    fun getUserInfoFlow(): MutableStateFlow<UserInfo?> = userInfoFlow

    // Removes the app inbox button (AppInboxOverlayManager) from its parent, if it is attached
    fun removeOverlayView() {
        // Only the current activity is searched for the button's id; with no current activity or
        // no such view, nothing happens.
        val activity = activityHelper.current
        val view = activity?.findViewById<View>(R.id.app_inbox_button)
        val group = view?.parent as? ViewGroup
        if (view != null) {
            group?.removeView(view)
        }
    }

    fun openEmptyActivity() {
        // Starts the empty screen with no action extras, and only when IronSource is available.
        if (isIronSourceAvailable()) {
            val context = contextSDK
            context.startActivity(
                MainActivity.createIntent(contextSDK, EmptyFragment::class.java, {}, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun getUserInfoStateFlow(): StateFlow<UserInfo?> {
        return userInfoStateFlow
    }

    fun getUserInfo(): UserInfo? {
        return userConfig.requireConfig().userInfo
    }

    fun isLogEnabled(): Boolean {
        return SdkLogger.isEnabled()
    }

    fun getDeviceToken(): String? {
        return deviceToken
    }

    fun getGameCode(): String {
        return gameConfig.requireConfig().gameCode
    }

    fun isIronSourceAvailable(): Boolean {
        // && short-circuits, so get() is not called when the IronSource class is missing.
        return isClassAvailable("com.ironsource.mediationsdk.IronSource") && ironSourceLazy.get() != null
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
        // Without a current activity, nothing is shown.
        val activity = activityHelper.current ?: return

        // With the Play review library, review info is requested, and ReviewCompleteListener
        // receives the finished task together with the manager and the activity.
        if (isClassAvailable("com.google.android.play.core.review.ReviewManagerFactory")) {
            val reviewManager = ReviewManagerFactory.create(activity)

            reviewManager.requestReviewFlow().addOnCompleteListener(ReviewCompleteListener(reviewManager, activity))
        } else {
            try {
                activity.startActivity(buildPackageUrlIntent(activity, "market://details"))
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(buildPackageUrlIntent(activity, "https://play.google.com/store/apps/details"))
            }
        }
    }

    fun showAppInbox() {
        val context = contextSDK
        val broadcastReceiver = ActionReceiver("show_app_inbox")
        broadcastReceiver.addAppInboxListener(object : AppInboxListener {
            // On completion the queue goes back to IDLE, the completed flag is set, and
            // loadDataCoroutine runs on inAppMessageScope.
            override fun onComplete() {
                inAppMessageQueue.setShowingState(DisplayState.IDLE)
                isAppInboxCompleted = true
                inAppMessageScope.launch {
                    loadDataCoroutine()
                }
            }
        })
        // The queue is marked SHOWING_APP_INBOX before the screen starts, so setGameContext and
        // isInAppInboxShowing see the inbox from then on.
        inAppMessageQueue.setShowingState(DisplayState.SHOWING_APP_INBOX)
        BroadcastHelper.getInstance(context).register(broadcastReceiver)
        context.startActivity(
            MainActivity.createIntent(contextSDK, AppInboxFragment::class.java, {}, Intent.FLAG_ACTIVITY_NEW_TASK)
        )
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
            // The integration check needs a current activity; without one this returns silently.
            val activity = activityHelper.current ?: return
            IntegrationHelper.validateIntegration(activity)
        }
    }

    /**
     * The event-button action takes no arguments, so EventButtonAction is passed as a single
     * object.
     */
    private fun Bundle.putEventButtonAction() {
        putParcelable("empty_action", EmptyAction.EventButtonAction)
    }

    /**
     * Every LoginFragment launch in this class sets "login_mode" except openBindAccount's, which
     * sets only EXTRA_IS_BINDING.
     */
    internal fun Bundle.putShowLoginFormMode() {
        putParcelable("login_mode", LoginMode.ShowLoginFormMode)
    }

    internal fun Bundle.putQuickLoginShowChannel() {
        putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.ShowChannel(false)))
    }

    internal fun Bundle.putQuickLoginShowForm() {
        putParcelable(
            "login_mode",
            LoginMode.QuickLogin(QuickLoginMode.ShowForm())
        )
    }

    fun setDeviceToken(deviceToken: String?) {
        this.deviceToken = deviceToken
    }

    /**
     * Every login-type call registers its receiver under the same "login_social" tag; this one
     * opens the login screen in QuickLogin(PlayAsGuest) mode.
     */
    fun openLoginPlayAsGuest(listener: LoginListener) {
        val context = contextSDK
        val broadcastReceiver = SocialLoginReceiver("login_social")
        broadcastReceiver.setListener(listener)
        val localBroadcastManager: BroadcastHelper = BroadcastHelper.getInstance(context)
        localBroadcastManager.register(broadcastReceiver)
        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                LoginFragment::class.java,
                ::putPlayAsGuestMode,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    /**
     * Opens the login screen in QuickLogin(AutoLogin) mode, as openLoginDefault and openLogin's
     * default also do.
     */
    fun openLoginSocial(listener: LoginListener) {
        val context = contextSDK
        val broadcastReceiver = SocialLoginReceiver("login_social")
        broadcastReceiver.setListener(listener)
        val localBroadcastManager: BroadcastHelper = BroadcastHelper.getInstance(context)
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
     * Builds the same intent as openLoginSocial.
     */
    fun openLoginDefault(listener: LoginListener) {
        val context = contextSDK
        val broadcastReceiver = SocialLoginReceiver("login_social")
        broadcastReceiver.setListener(listener)
        val localBroadcastManager: BroadcastHelper = BroadcastHelper.getInstance(context)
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
        // IronSource hears pause and resume only once isSdkReady() is true and a current activity
        // exists.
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
        // The foreground flag changes before the gate check, so playtime can start right here when
        // a user is already logged in.
        isInForeground = true
        updatePlaytimeGate()
        // Each time the user turns logged in, the session start-up work runs again.
        loginState.observeLoggedIn().onEach { isLoggedIn: Boolean ->
            if (!isLoggedIn) {
                // Only a change to logged in does work; a change to logged out is ignored by this
                // collector.
                return@onEach
            }
            VGSDKAnalytics.customEvent(SdkEvent.Type.SDK_ACTIVE)
            // The message count observation and the Apollo connection are separate coroutines,
            // started without waiting for each other.
            sdkScope.launch { observeMessageCount() }
            sdkScope.launch { notificationDrivenFetchSafely() }
            sessionUseCase.refresh()
            // An activity opened from a notification carries its EventType under
            // notification_event_type, and the tracker records that open.
            activityHelper.getCurrentActivity()?.intent?.let { intent ->
                (intent.getSerializableExtra("notification_event_type") as? EventType)?.let {
                    NotificationTracker.onAppOpenedFromNotification(contextSDK, it, intent, true)
                }
            }
            sessionMonitor.start()
            // The new SupervisorJob replaces sdkScope's Job in the context, so this scope keeps
            // sdkScope's dispatcher but is not its child: onStop's cancel stops it, and
            // onDestroy's cancel of sdkScope does not reach it.
            if (!serviceScope.isActive) {
                serviceScope = CoroutineScope(sdkScope.coroutineContext + SupervisorJob())
            }
            // fetchBootInfo launches its collector on sdkScope, so the coroutine started here ends
            // as soon as that launch returns.
            serviceScope.launch { fetchBootInfo() }
            // The delay runs inside onEach, so this collector handles no later login change until
            // sync has run.
            delay(1000)
            // When the game does not refresh by itself, refresh(true) runs; its inbox reload still
            // goes through the one-minute throttle, because the bypass is
            // RefreshController.isManual, which is false on this path.
            configSynchronizer.sync(true)
        }.launchIn(foregroundScope)
    }

    override fun onStop() {
        SdkLogger.log(SdkLogger.Level.info(), "PassSDK stopped")
        // Clearing the flag before the gate check stops the playtime tracker while the app is in
        // the background.
        isInForeground = false
        updatePlaytimeGate()
        // Session mirroring, Apollo discovery and the boot-info scope stop here, while sdkScope
        // itself keeps running.
        sessionMonitor.stop()
        discoveryUseCase.stopDiscovery()
        setActive(false)
        serviceScope.cancel()
        super.onStop()
    }

    override fun onDestroy() {
        SdkLogger.log(SdkLogger.Level.info(), "PassSDK destroyed")
        super.onDestroy()
        sessionMonitor.stop()
        // After sdkScope is cancelled, its launch calls start coroutines that are already
        // cancelled; unregister() is then called on the BroadcastHelper.
        sdkScope.cancel()
        BroadcastHelper.getInstance(contextSDK).unregister()
    }

    /**
     * Camel-case route: updates coinInfo's earn record, then logs through logEvent(name, bundle),
     * which goes to Facebook only; logEarnVirtualCurrency sends the same name to Firebase,
     * Facebook and PASS.
     */
    fun logEarnVirtualCurrencyCamel(bundle: Bundle) {
        bundle.putString("EventType", "earnVirtualCurrency")
        coinInfo.earn(bundle)
        this.logEvent("earn_virtual_currency", bundle)
    }

    /**
     * EventType joinGroup, Facebook only; logJoinGroup is the snake-case form.
     */
    fun logJoinGroupCamel(bundle: Bundle) {
        bundle.putString("EventType", "joinGroup")
        this.logEvent("join_group", bundle)
    }

    // Playtime pings run only while pinging is active, the app is in the foreground and a user is logged in.
    fun updatePlaytimeGate() {
        // Copied to a local so that the !! below reads the same object the check saw.
        val pingPlayingTime = this.pingPlayingTime
        val activeCheck = pingPlayingTime?.isActive == true
        val loggedInCheck = userInfoFlow.value != null
        val foregroundCheck = isInForeground
        SdkLogger.log(
            SdkLogger.Level.debug(),
            "PlaytimeDriver: gate check active=$activeCheck foreground=$foregroundCheck loggedIn=$loggedInCheck"
        )
        if (activeCheck && foregroundCheck && loggedInCheck) {
            // Starts only when the tracker is not running, so repeated gate checks do not restart
            // the interval; updatePlaytimeConfig handles a changed interval.
            if (!playtimeTracker.isActive) {
                // The !! cannot fail here: activeCheck is true only for a non-null config.
                playtimeTracker.start(pingPlayingTime!!.getIntervalSeconds(), sdkScope)
            }
        } else if (playtimeTracker.isActive) {
            // Any failed condition stops a running tracker, for example onStop setting the
            // foreground flag to false.
            playtimeTracker.stop()
        }
    }

    /**
     * Goes through logStandardEvent. logTutorialBeginCamel sends the same event name through
     * logEvent with a different EventType.
     */
    fun logTutorialBegin(extra: Bundle) {
        extra.putString("EventType", "tutorial_begin")
        this.logStandardEvent("tutorial_begin", extra)
    }

    /**
     * Same route as logTutorialBegin: EventType tutorial_complete through trackEvent.
     */
    fun logTutorialComplete(extra: Bundle) {
        extra.putString("EventType", "tutorial_complete")
        this.logStandardEvent("tutorial_complete", extra)
    }

    /**
     * Records the spend in coinInfo before logging, Facebook only.
     */
    fun logSpendVirtualCurrencyCamel(parameters: Bundle) {
        parameters.putString("EventType", "spendVirtualCurrency")
        coinInfo.spend(parameters)
        this.logEvent("spend_virtual_currency", parameters)
    }

    fun logTutorialBeginCamel(extra: Bundle) {
        extra.putString("EventType", "tutorialBegin")
        this.logEvent("tutorial_begin", extra)
    }

    fun logTutorialCompleteCamel(extra: Bundle) {
        extra.putString("EventType", "tutorialComplete")
        this.logEvent("tutorial_complete", extra)
    }

    /**
     * Both read coinInfo, which the earn and spend helpers update before they log.
     */
    fun getCoinBalance(): Int {
        return coinInfo.balance()
    }

    fun getCoinLimit(): Int {
        return coinInfo.limit()
    }

    private fun putIronSourceInitAdQuality(bundle: Bundle) {
        bundle.putParcelable("empty_action", EmptyAction.IronSourceInitAdQuality)
    }

    private fun putAutoLoginMode(bundle: Bundle) {
        bundle.putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.AutoLogin))
    }

    private fun putPlayAsGuestMode(bundle: Bundle) {
        bundle.putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.PlayAsGuest))
    }

    private fun configureCheckItemReward(bundle: Bundle): Unit {
        bundle.putSerializable("payment_action", PaymentAction.CHECK_ITEM_REWARD)
        return Unit
    }

    /**
     * Snake-case route: coinInfo records the spend, then trackEvent sends it to Firebase, Facebook
     * and PASS.
     */
    fun logSpendVirtualCurrency(bundle: Bundle) {
        bundle.putString("EventType", "spend_virtual_currency")
        coinInfo.spend(bundle)
        trackEvent("spend_virtual_currency", bundle)
    }

    private fun configureCsPortal(url: String, bundle: Bundle): Unit {
        bundle.putString("url", url)
        bundle.putBoolean("is_cs_portal", true)
        return Unit
    }

    fun getSocial(socialType: SocialType): Social? {
        return gameInfo.getSocial(socialType)
    }

    private fun configureUrl(url: String?, bundle: Bundle): Unit {
        bundle.putString("url", url)
        return Unit
    }

    fun logEarnVirtualCurrency(bundle: Bundle) {
        bundle.putString("EventType", "earn_virtual_currency")
        coinInfo.earn(bundle)
        trackEvent("earn_virtual_currency", bundle)
    }

    fun logJoinGroup(bundle: Bundle) {
        bundle.putString("EventType", "join_group")
        trackEvent("join_group", bundle)
    }

    /**
     * Order matters: injectComponent fills mainScope and every Lazy, sdkScope is then built from
     * mainScope's Job, and only then does setupSdk run, whose steps launch on sdkScope.
     */
    fun initialize(context: Context, isTrackingInstall: Boolean, success: ((SdkCore) -> Unit)? = null) {
        Log.v("PASSSDK", "PASSSDK initialization starting.")
        injectComponent(context)
        sdkScope = CoroutineScope(SupervisorJob(mainScope.coroutineContext[Job]) + Dispatchers.IO)
        setupSdk(isTrackingInstall) {
            onInitialized(this, success)
        }
    }

    fun sendSdkEvent(map: HashMap<String, String>) {
        // Each entry becomes a JSON string property; sendSocketMessage turns the JSON back into a
        // map and sends it as the event "sdk".
        val json = JSONObject()
        for (entry in map.entries) {
            json.put(entry.key, entry.value)
        }
        sendSocketMessage(SocketMode.SDK, json)
    }

    /**
     * Opens the login screen in the mode that mode puts in its arguments (the quick auto login
     * unless told).
     */
    fun openLogin(listener: LoginListener, mode: Bundle.() -> Unit = { putAutoLoginMode(this) }) {
        // The default mode puts QuickLogin(AutoLogin); a caller's lambda puts its own login_mode
        // in the arguments instead.
        val context = contextSDK
        val receiver = SocialLoginReceiver("login_social")
        receiver.setListener(listener)
        BroadcastHelper.getInstance(context).register(receiver)
        startActivityFromContext(context, MainActivity.createIntent(
            contextSDK,
            LoginFragment::class.java,
            mode,
            Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun getPathValue(path: String, timeOut: Int): Int {
        // The voice calls in this class delegate to voiceSession, which wraps voiceController.
        return voiceSession.getPathValue(path, timeOut)
    }

    fun openLoginForm(listener: LoginListener) {
        val context = contextSDK
        val receiver = SocialLoginReceiver("login_social")
        receiver.setListener(listener)
        BroadcastHelper.getInstance(context).register(receiver)
        // Same receiver as the other login calls; configureLoginArgs puts ShowLoginFormMode.
        startActivityFromContext(context, MainActivity.createIntent(
            contextSDK,
            LoginFragment::class.java,
            { configureLoginArgs(this) },
            Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun openEmptyFragment(userID: String) {
        // Passes userID to IronSource through EmptyFragment's IronSetDynamicUserId action; without
        // IronSource nothing happens.
        if (isIronSourceAvailable()) {
            val context = contextSDK
            startActivityFromContext(context, MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { configureDynamicUserId(userID, this) },
                Intent.FLAG_ACTIVITY_NEW_TASK
            ))
        }
    }

    fun logLevelUp(bundle: Bundle) {
        // Snake-case route to Firebase, Facebook and PASS; logLevelUpLegacy sends the same name to
        // Facebook only, with EventType levelUp.
        bundle.putString("EventType", "level_up")
        trackEvent("level_up", bundle)
    }

    fun logLevelUpLegacy(bundle: Bundle) {
        bundle.putString("EventType", "levelUp")
        trackLegacyEvent("level_up", bundle)
    }

    private fun configureDynamicUserId(userId: String, bundle: Bundle): Unit {
        bundle.putParcelable("empty_action", EmptyAction.IronSetDynamicUserId(userId))
        return Unit
    }

    fun getFileSize(filePath: String): Int {
        return voiceSession.getFileSize(filePath)
    }

    // Always reports to AppsFlyer and PASS, adding free RAM and disk space in MB.
    fun trackResourceExtractStart(params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val types = trackingTypes.toMutableList()
        // A type is appended only when indexOf finds no equal one, so the caller's types keep
        // their order and AppsFlyer then PASS come last; passing FIREBASE() alone gives FIREBASE,
        // APPSFLYER, PASS.
        if (types.indexOf(TrackingType.APPSFLYER()) < 0){
            types.add(TrackingType.APPSFLYER())
        }
        if (types.indexOf(TrackingType.PASS()) < 0){
            types.add(TrackingType.PASS())
        }
        // A caller's map is filled in place, so the caller sees the added keys; null gets a new
        // map.
        val eventData = params ?: hashMapOf()
        val timeStamp = currentTimestamp()
        // The holder gets the timestamp before ruid() is read below, and the same value
        // goes into "timestamp".
        ruidHolder.setTimestamp(timeStamp)
        val context: Context = contextSDK
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // availMem is the free-memory figure in bytes from ActivityManager.MemoryInfo.
        val ramBytes = MemoryInfoProvider.getMemoryInfo(manager).availMem
        // Integer division by MB truncates, so 1,610,612,736 bytes gives 1536 MB
        // and anything under 1 MB gives 0.
        eventData["free_ram_size"] = (ramBytes / MB)
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        // Free bytes are the available blocks times the block size; 262,144 blocks of 4,096 bytes
        // is 1,073,741,824 bytes, logged as 1024.
        val diskFreeBytes = statFs.availableBlocksLong * statFs.blockSizeLong
        eventData["free_disk_size"] = (diskFreeBytes / MB)
        eventData["timestamp"] = timeStamp
        eventData["ruid"] = ruidHolder.ruid()
        // Sent under SDK_RESOURCE_EXTRACT_START's event name to every collected type.
        logEvent(
            AnalyticsEventGroup.AnalyticsEvent.SDK_RESOURCE_EXTRACT_START.eventName(),
            eventData,
            *types.toTypedArray()
        )
    }

    private fun configureQuickLogin(bundle: Bundle): Unit {
        bundle.putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.BindAccount))
        return Unit
    }

    private fun configureSocialProfile(type: SocialType, bundle: Bundle): Unit {
        bundle.putParcelable("social_action", SocialAction.GET_PROFILE)
        bundle.putSerializable("social_type", type)
        return Unit
    }

    private fun configureInterstitial(placementId: String, bundle: Bundle): Unit {
        bundle.putParcelable("empty_action", EmptyAction.MetaAudienceNetworkShowInterstitial(placementId))
        return Unit
    }

    /**
     * A null or all-whitespace user id is sent as an empty string, so the key is present in each
     * event.
     */
    fun logAchievementUnlocked(roleId: String?, serverId: String?, description: String?) {
        val bundle = Bundle()
        bundle.putString("fb_description", description)
        bundle.putString("game_role_id", roleId)
        bundle.putString("game_server_id", serverId)
        bundle.putString("vng_ge_user_id", getUserInfo()?.userId?.takeUnless { it.trim().isEmpty() } ?: "")
        trackEvent("fb_mobile_achievement_unlocked", bundle)
    }

    // Builds the DI graph from a context whose font scale is pinned to 1.0.
    private fun injectComponent(context: Context) {
        val cfg = context.resources.configuration
        // With fontScale pinned to 1.0, resources read through the new context scale sp units as
        // they would at the default system font size.
        cfg.fontScale = 1.0f
        val ctx = context.createConfigurationContext(cfg)
        val component = DaggerSdkComponent.builder().context(ctx).build()
        // inject(this) fills every @Inject field; only after it may the lazy properties be read.
        passSDKComponent = component
        passSDKComponent.inject(this)
    }

    fun logPurchase(itemId: String?, price: Double, currency: String?) {
        val bundle = Bundle()
        bundle.putString("fb_num_items", "1")
        bundle.putString("fb_content_type", "IAP")
        bundle.putString("fb_content_id", itemId)
        bundle.putString("fb_currency", currency)
        bundle.putString("vng_ge_user_id", getUserInfo()?.userId?.takeUnless { it.trim().isEmpty() } ?: "")
        bundle.putString("EventType", "fb_mobile_purchase")
        // Goes through analytics.logPurchase with the raw price; a null currency becomes an empty
        // string there.
        analytics.logPurchase(bundle, price, currency ?: "")
    }

    private fun observeCountry(callback: ((IPInfo) -> Unit)? = null) {
        // Launched on mainScope; the collection is a child of that coroutine, so it ends when the
        // flow completes or mainScope is cancelled.
        mainScope.launch {
            countryUseCase.fetchCountry(CountryUseCaseParam(gameInfo, true)).onEach { callback?.invoke(it) }.launchIn(this)
        }
    }

    private fun initAll(
        permissions: ArrayList<String>,
        listener: InitListener
    ) {
        // Runs on sdkScope; permissionMutex keeps it from overlapping a requestPermissions flow,
        // and the listener is called on the main thread.
        sdkScope.launch {
            permissionMutex.withLock {
                val result = awaitPermissions(permissions)
                withContext(Dispatchers.Main) { initPermissionResult(result, listener) }
            }
        }
    }

    /**
     * Suspends until the permission receiver's callback resumes the continuation, and the mutex
     * stays held until then. The init screen gets no rationale and no opening animation.
     */
    private suspend fun awaitPermissions(permissions: ArrayList<String>): PermissionRequestStatus =
        suspendCoroutine { continuation ->
            startPermissionActivity(
                permissions,
                continuation,
                initPermissionArgs,
                initPermissionIntent
            )
        }

    private fun setupSdk(isTrackingInstall: Boolean, success: () -> Unit) {
        val context = contextSDK
        // The logger and the activity tracker start first, so the later steps can log and find the
        // current activity.
        SdkLogger.init(context)
        activityHelper.register()
        val isLibAvailable =
            ClassUtils.isClassAvailable("com.clevertap.android.sdk.ActivityLifecycleCallback")
        if (isLibAvailable) {
            // CleverTap's lifecycle callback is registered on the Application taken from the
            // context's applicationContext.
            ActivityLifecycleCallback.register(contextSDK.applicationContext as Application)
            if (isDebugMode) CleverTapAPI.setDebugLevel(CleverTapAPI.LogLevel.VERBOSE.intValue())
        }
        // The SDK's uncaught exception handler replaces the default one only in debug mode.
        if (isDebugMode) Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
        // completeSetup is run from runMigration's callback, so the rest of setup follows
        // migration.
        migrationHelper.runMigration { completeSetup(this, isTrackingInstall, success) }
    }

    fun logFirebaseEvent(eventName: String, bundle: Bundle) {
        // Firebase only, under the caller's event name.
        analytics.dispatchEvent(
            eventName,
            bundle,
            arrayOf<TrackingType>(TrackingType.FIREBASE()),
        )
    }

    fun logout(internalLogout: Boolean = true) {
        // An external logout (internalLogout false) does nothing while the stored config reports a
        // logged-in user; the default internal logout always proceeds.
        if (userConfig.requireValue().isLoggedIn() && !internalLogout) return
        // The discovery info is dropped first, so a later observeMessageCount finds null and loads
        // nothing for the old user.
        apolloDiscoveryInfo.value = null
        // The session is cleared before refresh(true), so the refresh runs without a user.
        clearUserSession()
        refresh(true)
        messageCountUseCase.reset()
        val context = contextSDK
        NotificationTracker.onNotificationOptOut(context, "")
        // The queue is cleared in a coroutine, so messages can still be queued when logout
        // returns.
        sdkScope.launch { inAppMessageQueue.clearQueue() }
        for (socialType in socialManager.getSupportedSocials()) {
            val handler = socialManager.getHandler(socialType)
            // GUEST gets no sign-out; every other supported social gets SIGN_OUT from its handler.
            val signOutHandler = if (socialType == SocialType.GUEST) null else handler
            signOutHandler?.perform(SocialAction.SIGN_OUT)
        }
        val aIHelpSupportAvailable =
            ClassUtils.isClassAvailable("net.aihelp.init.AIHelpSupport")
        // AIHelp and ThinkingData forget the user only when their classes are present.
        if (aIHelpSupportAvailable) AIHelpSupport.resetUserInfo()

        val tdAnalyticsExists = ClassUtils.isClassAvailable("cn.thinkingdata.analytics.TDAnalytics")
        if (tdAnalyticsExists) TDAnalytics.logout()
    }

    fun logLogin(bundle: Bundle) {
        bundle.putString("EventType", "login")
        trackEvent("login", bundle)
    }

    /**
     * take(1) comes before filterNotNull, so only the flow's current value counts: when it is null
     * the flow completes with nothing, and a value set later is not seen by this call.
     */
    fun observeMessageCount(isEventTracking: Boolean = false) {
        apolloDiscoveryInfo
            .take(1)
            .filterNotNull()
            .transformLatest {
                // transformLatest cancels an earlier count collection when a new value arrives;
                // with take(1) there is at most one value.
                emitAll(messageCountUseCase.invoke(ApolloMessageCountUseCaseParam(it)))
            }
            .onEach { resource ->
                mainScope.launch {
                    showMessageCountCoroutine(resource, isEventTracking)
                }
            }
            .launchIn(sdkScope)
    }

    fun getRoomState(idRoom: String, timeOut: Int): Int {
        return voiceSession.getRoomState(idRoom, timeOut)
    }

    fun trackCdnDownloadStart(params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        // Same type rules as trackResourceExtractStart: AppsFlyer and PASS are appended when
        // missing, and a caller's map is filled in place.
        val listType = trackingTypes.toMutableList()

        if (listType.indexOf(TrackingType.APPSFLYER()) < 0) {
            listType.add(TrackingType.APPSFLYER())
        }

        if (listType.indexOf(TrackingType.PASS()) < 0) {
            listType.add(TrackingType.PASS())
        }

        val eventData = params ?: HashMap()

        // add additional params
        val time = currentTimestamp()
        // The same time value goes into the holder and into the "timestamp" key. It is stored
        // before ruid() is read.
        ruidHolder.setTimestamp(time)
        val memoryInfo = contextSDK.getSystemService(Context.ACTIVITY_SERVICE).let {
            val activityManager = it as ActivityManager
            MemoryInfoProvider.getMemoryInfo(activityManager)
        }

        // Whole megabytes, rounded down by integer division.
        eventData["free_ram_size"] = memoryInfo.availMem / MB
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        eventData["free_disk_size"] = (statFs.blockSizeLong * statFs.availableBlocksLong) / MB
        eventData["timestamp"] = time
        eventData["ruid"] = ruidHolder.ruid()

        logEvent(
            AnalyticsEventGroup.AnalyticsEvent.SDK_CDN_DOWNLOAD_START.eventName(),
            eventData,
            *listType.toTypedArray()
        )
    }

    fun getFileStatus(path: String): Int {
        return voiceSession.getFileStatus(path)
    }

    fun getRoomCount(room: String, timeOut: Int): Int {
        return voiceSession.getRoomCount(room, timeOut)
    }

    fun saveUserConfig(key: String, value: String) {
        // The value is written as the stored accessToken inside a coroutine, so it lands after
        // this returns.
        sdkScope.launch {
            userConfig.updateConfig { it.copy(accessToken = value) }
        }
    }

    /**
     * Same routing rules as trackCdnDownloadStart, but no timestamp is added, and the ruid comes from
     * resourceExtractRuid.
     */
    fun trackResourceExtractComplete(params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val listType = trackingTypes.toMutableList()

        if (listType.indexOf(TrackingType.APPSFLYER()) < 0) {
            listType.add(TrackingType.APPSFLYER())
        }

        if (listType.indexOf(TrackingType.PASS()) < 0) {
            listType.add(TrackingType.PASS())
        }

        val eventData = params ?: HashMap()

        // add additional params
        val memoryInfo = contextSDK.getSystemService(Context.ACTIVITY_SERVICE).let {
            val activityManager = it as ActivityManager
            MemoryInfoProvider.getMemoryInfo(activityManager)
        }

        eventData["free_ram_size"] = memoryInfo.availMem / MB
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        eventData["free_disk_size"] = (statFs.blockSizeLong * statFs.availableBlocksLong) / MB
        // No setTimestamp call here: ruid() is read with whatever timestamp the holder already
        // has.
        eventData["ruid"] = ruidHolder.ruid()

        logEvent(
            AnalyticsEventGroup.AnalyticsEvent.SDK_RESOURCE_EXTRACT_COMPLETE.eventName(),
            eventData,
            *listType.toTypedArray()
        )
    }

    /**
     * CleverTap only, through the top-level dispatch helper.
     */
    fun logCleverTapEvent(eventName: String, params: HashMap<String, Any>?) {
        dispatch(
            analytics,
            event = eventName,
            params = params,
            types = arrayOf(TrackingType.CLEVERTAP())
        )
    }

    fun trackScreen(screenName: String) {
        analytics.trackScreen(screenName = screenName)
    }

    fun setUserProfile(profile: HashMap<String, Any>) {
        // The profile map goes to analytics.sendSdkEvent unchanged.
        analytics.sendSdkEvent(profile)
    }

    fun setThinkingDataUser(roleID: String, roleName: String) {
        // Every Throwable is caught and only printed, so a ThinkingData failure does not reach the
        // caller; without the class, the whole step is skipped.
        try {
            if (isAvailable("cn.thinkingdata.analytics.TDAnalytics")) {
                // The role id becomes ThinkingData's account id, and the role name goes into the
                // user properties as username.
                TDAnalytics.login(roleID)
                val roleObj = JSONObject()
                roleObj.put("username", roleName)
                TDAnalytics.userSet(roleObj)

                // Sync SDK User Profile
                val userProfile = getUserInfo()
                // With no user signed in, an empty JSONObject is set as the super properties.
                val requiredParams = JSONObject().apply {
                    if (userProfile != null) {
                        put("login_channel", userProfile.loginTypeForTracking())
                        put("user_id", userProfile.userId)
                    }
                }
                TDAnalytics.setSuperProperties(requiredParams)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun putMetaRewardedInterstitialExtras(
        rewardedInterstitialId: String,
        cb: String?,
        data: String?,
        extras: Bundle
    ) {
        extras.putParcelable(
            "empty_action",
            EmptyAction.MetaAudienceNetworkShowRewardedVideo(
                rewardedInterstitialId,
                cb,
                data
            )
        )
    }

    fun logThinkingDataEvent(eventName: String, params: HashMap<String, Any>?) {
        // ThinkingData only, through the same dispatch helper.
        dispatch(
            analytics,
            event = eventName,
            params = params,
            types = arrayOf(TrackingType.THINKING_DATA())
        )
    }

    fun setManualRefresh(isManual: Boolean) {
        // RefreshController.isManual, which refresh and configSynchronizer read, decides whether
        // the SDK refreshes its data on its own.
        RefreshController.refresh(isManual)
    }

    private fun invokeFunction(lambda: (Any?) -> Unit, message: Any?) {
        lambda.invoke(message)
    }

    private fun updateGameConfigValue(value: String) {
        // An async update that stores value as the config's token through applyGameConfigValue.
        gameConfig.updateConfigAsync { config -> applyGameConfigValue(config, value) }
    }

    private fun handlePushMessage(bundle: Bundle) {
        // Passes an FCM push bundle to CleverTap's push handler, with FCM as the source.
        PushNotificationHandler.getPushNotificationHandler()
            .onMessageReceived(contextSDK, bundle, PushConstants.FCM.toString())
    }

    private fun onThinkingDataEvent(type: Int, properties: JSONObject): JSONObject {
        // Logs the event type and properties, then returns the properties unchanged.
        SdkLogger.log(
            SdkLogger.LogTag.PerfTracker.tag(),
            "ThinkingData event: type=$type, properties=$properties"
        )
        return properties
    }

    private suspend fun trackDeviceAndGameIds() {
        // Waits for the game config and then the Firebase installation id before building any
        // event.
        val gameConfig = this.gameConfig.awaitValue()
        val firebaseId = gameConfig.awaitInstallationId()
        // The device info is a JSON string holding os, model as brand and model joined by " - ",
        // and the Android release.
        val deviceInfoString = GsonUtils.toJson(HashMap<String?, String?>().apply {
            put("os", "Android")
            put("model", Build.BRAND + " - " + Build.MODEL)
            put("version", Build.VERSION.RELEASE)
        })
        // appsflyer_id is an empty string when AppsFlyer is absent; device_id is empty when the
        // stored id is null or blank.
        val params = hashMapOf(
            "frb_installation_id" to firebaseId,
            "frb_app_instance_id" to gameConfig.getAppInstanceId().orEmpty(),
            "device_id" to gameConfig.deviceId?.takeIf { it.isNotBlank() }.orEmpty(),
            "package" to contextSDK.packageName,
            "device_info" to deviceInfoString,
            "sdk_version" to sdkVersion,
            "network_type" to contextSDK.networkType(),
            "game_version" to gameInfo.version,
            "appsflyer_id" to appsFlyerUid
        )

        // game_id is added after the map is built and goes out with the base params through
        // dispatchParams.
        params["game_id"] = gameInfo.gameId
        dispatchParams(analytics, params)

        // Tracking Vng Game ID event
        val vngGameParam = HashMap<String, Any?>().apply {
            put("game_id", gameInfo.gameId)
            put("af_id", appsFlyerUid)
            put("firebase_id", firebaseId)
            putAll(params)
        }
        // This map is logged to VNGGAMESID only.
        analytics.logEvent(vngGameParam, TrackingType.VNGGAMESID())

        // Tracking Facebook Game ID event
        hashMapOf(
            "fb_facebook_id" to gameInfo.getSocial(SocialType.FACEBOOK)?.appId,
            "vng_ge_facebook_id" to gameInfo.getSocial(SocialType.FACEBOOK)?.appId
        ).apply { putAll(params) }
            .let {
                // The Facebook app id goes under both keys, and is null when no Facebook social is
                // configured.
                analytics.logEvent(it, TrackingType.FACEBOOK())
            }
    }

    fun updatePlaytimeConfig(config: PingPlayingTime) {
        // Example: with a running tracker at 60 s, a new active config at 30 s first passes the
        // gate check unchanged, then the restart below starts the tracker at 30 s. An inactive
        // config closes the gate and stops the tracker, and the restart is skipped.
        val oldConfig = pingPlayingTime
        pingPlayingTime = config

        SdkLogger.log(
            SdkLogger.LogTag.PerfTracker.tag(),
            "PlaytimeDriver: updatePlaytimeConfig active=${config.isActive} interval=${config.getIntervalSeconds()}"
        )

        updatePlaytimeGate()

        // Restart the running tracker only when the interval of an earlier config changed.
        if (oldConfig != null && oldConfig.getIntervalSeconds() != config.getIntervalSeconds() &&
            config.isActive && playtimeTracker.isActive
        ) {
            playtimeTracker.start(config.getIntervalSeconds(), sdkScope)
        }
    }

    /**
     * With no callback the flow is still collected, so the use case runs, but its results are
     * dropped here; the collector is a child of the sdkScope launch.
     */
    private fun fetchBootInfo(callback: ((Resource<BootInfo>) -> Unit)? = null) {
        sdkScope.launch {
            bootInfoUseCase.invoke(BootInfoUseCaseParam(gameInfo, true))
                .onEach { bootInfo ->
                    if (callback != null) {
                        callback(bootInfo)
                    }
                }
                .launchIn(this)
        }
    }

    /**
     * The connection runs on sdkScope; the last log line is written as soon as the coroutine is
     * launched, not when it ends.
     */
    fun connectApollo(userInfo: UserInfo, isResetForNewSession: Boolean) {
        SdkLogger.log(LogTag.tag, "🧩 Connecting to Apollo...")
        SdkLogger.log(LogTag.tag, "📦 Param[userInfo]: ${userInfo.toJson()}")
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
        // Never asks for a rationale screen first.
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
        // Shares permissionMutex with initAll, so a second permission flow waits for the first;
        // the listener is called on the main thread.
        sdkScope.launch {
            permissionMutex.withLock {
                val status = suspendCoroutine<PermissionRequestStatus> { cont ->
                    startPermissionActivity(
                        permissions = permissions,
                        cont = cont,
                        init = PermissionInit(shouldShowRequestPermissionRationale)
                    )
                }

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
        // The receiver is registered before the screen starts, so the result cannot arrive before
        // its callback is set.
        val c = contextSDK

        val gameConfig = this.gameConfig

        BroadcastHelper.getInstance(c).register(
            PermissionResultReceiver(
                "permissions_result",
                gameConfig
            ).apply {
                setCallback(PermissionResultCallback(cont))
            }
        )

        val intent = MainActivity.createIntent(
            contextSDK,
            PermissionFragment::class.java,
            {
                // init runs after the permission list is put, so its keys go in alongside that
                // list; extraIntent then adjusts the built intent, as with the init flow's
                // NO_ANIMATION flag.
                putStringArrayList(PermissionFragment.KEY_PERMISSIONS, permissions)
                init(this)
            },
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        extraIntent(intent)
        c.startActivity(intent)
    }

    fun openSocialLogin(listener: LoginListener) {
        val c = contextSDK
        BroadcastHelper.getInstance(c)
            .register(SocialLoginReceiver("login_social").apply {
                setListener(listener)
            })

        // Uses LoginMode.AutoLoginMode, not the QuickLogin(AutoLogin) that openLoginSocial puts.
        c.startActivity(
            MainActivity.createIntent(
                contextSDK,
                LoginFragment::class.java,
                {
                    putParcelable("login_mode", LoginMode.AutoLoginMode)
                },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun loginWithSocial(loginType: SocialType, listener: LoginListener) {
        val c = contextSDK
        BroadcastHelper.getInstance(c)
            .register(SocialLoginReceiver("login_social").apply {
                setListener(listener)
            })

        // DirectLogin carries the chosen social type to the login screen.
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
            // Waits for the stored user config; the listener gets !isGuest() on the main thread.
            val userInfo = userConfig.awaitValue()
            val result = !userInfo.isGuest()
            withContext(Dispatchers.Main) {
                quickLoginGuestResult(listener, result)
            }
        }
    }

    fun checkUserBinding(listener: CheckUserBindingAccountListener) {
        sdkScope.launch {
            val userInfo = getUserInfo()
            // No stored user gives false.
            val result = userInfo?.isBoundAccount() ?: false

            withContext(Dispatchers.Main) {
                userBindingResult(listener, result)
            }
        }
    }

    fun openManageAccount(listener: ManageAccountListener) {
        val c = contextSDK
        val userInfo = getUserInfo()

        // Without a user, onClose is called at once and no receiver is registered.
        if (userInfo != null) {
            BroadcastHelper.getInstance(c).register(SocialLoginReceiver("login_social")
                .apply { setListener(listener) })

            // A bound account opens ProfileFragment; an unbound one opens ManageAccountFragment.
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
            BroadcastHelper.getInstance(c).register(SocialLoginReceiver("login_social")
                .apply { setListener(listener) })

            c.startActivity(
                MainActivity.createIntent(contextSDK, LoginFragment::class.java, {
                    // The login screen is told it is binding through EXTRA_IS_BINDING, with no
                    // login_mode set.
                    putBoolean(EXTRA_IS_BINDING, true)
                }, Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } else {
            listener.onClose()
        }
    }

    fun openSwitchAccount(listener: SwitchAccountListener) {
        val c = contextSDK

        // Without a user, onClose is called at once and nothing is registered.
        if (getUserInfo() != null) {
            BroadcastHelper.getInstance(c).register(SocialLoginReceiver("login_social")
                .apply { setListener(listener) })

            // The extras block is left to its default here.
            c.startActivity(
                MainActivity.createIntent(
                    contextSDK,
                    SwitchAccountFragment::class.java,
                    flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            )
        } else {
            listener.onClose()
        }
    }

    /* --- App utilities ------------------------------------------------- */

    fun requestPayment(
        paymentInfo: PaymentInfo,
        listener: PaymentListener
    ) {
        val context = contextSDK

        // The payment calls share PaymentFragment: the "payment_action" extra picks PAY,
        // CHECK_ITEM_REWARD, VERIFY_REWARD or GET_PRODUCT_LIST, and each call has its own receiver
        // tag.
        BroadcastHelper.getInstance(context).register(
            PaymentReceiver("payment").apply {
                setListener(listener)
            })

        context.startActivity(MainActivity.createIntent(
            contextSDK,
            PaymentFragment::class.java,
            block = {
                putSerializable(
                    "payment_action",
                    PaymentAction.PAY
                )
                putParcelable(
                    "payment_info",
                    paymentInfo
                )
            }, Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun checkHasReward(listener: CheckHasRewardListener) {
        val context = contextSDK

        BroadcastHelper.getInstance(context).register(
            CheckRewardReceiver("check_item_reward").apply {
                setListener(listener)
            })

        context.startActivity(MainActivity.createIntent(
            contextSDK,
            PaymentFragment::class.java,
            ::configureCheckItemReward,
            Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun verifyReward(
        rewardInfo: RewardInfo,
        listener: VerifyRewardListener
    ) {
        val context = contextSDK

        BroadcastHelper.getInstance(context).register(
            VerifyRewardReceiver("verify_reward").apply {
                setListener(listener)
            })

        context.startActivity(MainActivity.createIntent(
            contextSDK,
            PaymentFragment::class.java,
            block = {
                putSerializable(
                    "payment_action",
                    PaymentAction.VERIFY_REWARD
                )
                putParcelable(
                    "reward_info",
                    rewardInfo
                )
            }, Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun fetchRemoteConfig(listener: RemoteConfigListener) {
        // initializeApp returns the default app, the existing one when it is already set up, or
        // null without default options; a missing class or a null app reports onFail.
        val firebaseApp =
            if (ClassUtils.isAvailable("com.google.firebase.FirebaseApp")) FirebaseApp.initializeApp(contextSDK) else null

        if (ClassUtils.isAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig") && firebaseApp != null) {
            val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build()

            // The zero-interval settings are applied again before fetching, so this fetch is not
            // served from cache.
            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(firebaseRemoteConfigSettings)
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val values = HashMap<String, String>()
                        // Values are read after activation, each as a string, into a new map.
                        FirebaseRemoteConfig.getInstance().all.forEach {
                            values[it.key] = it.value.asString()
                        }

                        listener.onSuccess(values)
                    } else {
                        listener.onFail()
                    }
                }
        } else {
            listener.onFail()
        }
    }

    fun openCustomerSupport(
        info: CustomerSupportInfo,
        supportListener: CustomerSupportListener
    ) {
        // The URL comes through info.getLink's callback and goes to the companion overload, which
        // rejects blank text.
        info.getLink {
            openCustomerSupport(supportListener, this, it)
        }
    }

    fun openSupportCenter(
        info: VGSDKSupportInfo,
        listener: VGSDKSupportCenterListener
    ) {
        // The same for the portal, whose overload reports a blank URL as a VGSDKError.
        info.getLink {
            openSupportPortal(listener, this, it)
        }
    }

    fun showEventButton(
        activity: Activity,
        position: EventButtonPosition?
    ) {
        val context = contextSDK

        // The receiver closes over the activity passed here, not the current one, and adds the
        // button only when the received data says show.
        BroadcastHelper.getInstance(context).register(
            EventButtonReceiver("event_button") {
                if (it.show) {
                    val eventButtonView = EventButtonView(activity)
                    eventButtonView.setData(it)
                    eventButtonView.id = R.id.event_button
                    // The view is added over the content with MATCH_PARENT in both directions.
                    activity.addContentView(
                        eventButtonView,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            })

        // The EmptyFragment launch carries EventButtonAction, and the receiver above gets the
        // result.
        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putEventButtonAction() },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun getUserNotifications(
        info: UserNotificationInfo,
        userNotificationListener: UserNotificationListener
    ) {
        // Without a stored user, onError gets the need-login message and no page opens.
        if (getUserInfo() == null) {
            userNotificationListener.onError(
                Error(
                    ResourceExtensions.getString(R.string.needLoginToUseFeatureMessage)
                )
            )
        } else {
            info.getLink {
                showPage(it, UserNotificationPageListener(userNotificationListener))
            }
        }
    }

    fun showPage(url: String?, pageListener: ShowPageListener?, isCSPortal: Boolean = false) {
        val context = contextSDK

        // showPage and showWebPage share the "show_page" tag; showPage opens WebViewFragment and
        // showWebPage opens UrlFragment.
        BroadcastHelper
            .getInstance(context).register(
                ShowPageReceiver("show_page").apply {
                    setListener(pageListener)
                })

        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                WebViewFragment::class.java,
                block = {
                    putString("url", url)
                    putBoolean("is_cs_portal", isCSPortal)
                },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun showWebPage(url: String?, pageListener: ShowPageListener?) {
        val context = contextSDK

        BroadcastHelper
            .getInstance(context).register(
                ShowPageReceiver("show_page").apply {
                    setListener(pageListener)
                })

        context.startActivity(MainActivity.createIntent(
            contextSDK,
            UrlFragment::class.java,
            { configureUrl(url, this) },
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        )
    }

    private fun buildPackageUrlIntent(activity: Activity, url: String): Intent {
        val finalUrl = String.format("%s?id=%s", url, activity.packageName)
        val uri = Uri.parse(finalUrl)
        return Intent(Intent.ACTION_VIEW, uri).apply {
            // NO_HISTORY keeps the store out of the back stack once the user leaves it;
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        }
    }

    fun getProductList(
        items: List<String>,
        listener: ProductListListener
    ) {
        val context = contextSDK

        BroadcastHelper.getInstance(context).register(
            ProductListReceiver("get_product_list").apply {
                setListener(listener)
            })

        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                PaymentFragment::class.java,
                block = {
                    putSerializable(
                        "payment_action",
                        PaymentAction.GET_PRODUCT_LIST
                    )
                    putStringArrayList(
                        "items_product_list",
                        ArrayList<String>().apply {
                            // items is copied into an ArrayList, the type putStringArrayList
                            // needs.
                            addAll(items)
                        })
                }, Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun getProfile(
        socialType: SocialType,
        listener: SocialListener<SocialUserInfo>
    ) {
        val context = contextSDK

        BroadcastHelper.getInstance(context)
            .register(
                ProfileReceiver("get_profile").apply {
                    setListener(listener)
                })

        // The profile, friends and invite calls share SocialShareFragment; the Parcelable
        // "social_action" picks the action and carries its social type.
        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                SocialShareFragment::class.java,
                { configureSocialProfile(socialType, this) },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun getFriends(
        getFriendsSocialType: GetFriendsSocialType,
        listener: SocialListener<List<SocialUserInfo>>
    ) {
        val context = contextSDK

        BroadcastHelper.getInstance(context).register(
            FriendsReceiver("get_friends").apply {
                setListener(listener)
            })

        context.startActivity(
            MainActivity.createIntent(
                contextSDK,
                SocialShareFragment::class.java,
                block = {
                    putParcelable(
                        "social_action",
                        SocialAction.GET_FRIENDS(getFriendsSocialType)
                    )
                }, Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun inviteFriends(
        inviteFriendsSocialType: InviteFriendsSocialType,
        listener: SocialListener<List<String>>
    ) {
        val context = contextSDK

        BroadcastHelper.getInstance(context)
            .register(InviteFriendsReceiver("invite_friends").apply {
                setListener(listener)
            })

        context.startActivity(
            MainActivity.createIntent(contextSDK,
                SocialShareFragment::class.java,
                block = {
                    putParcelable(
                        "social_action",
                        SocialAction.INVITE_FRIENDS(inviteFriendsSocialType)
                    )
                },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun <T> share(shareType: ShareType, listener: SocialListener<T>) {
        // shareCoroutine runs on sdkScope, and the call returns at once.
        sdkScope.launch {
            shareCoroutine(shareType, listener)
        }
    }

    fun sendSocketMessage(socketMode: SocketMode, jsonObject: JSONObject?) {
        // The message goes to the data platform as the socket's event, its JSON entries as the
        // parameters; a null jsonObject sends the event with none.
        val params = jsonObject?.let { json -> HashMap<String, Any>().apply { for (key in json.keys()) put(key, json.get(key)) } }
        // socketMode.name.lowercase() names the event, so SocketMode.SDK is sent as "sdk", to PASS
        // only.
        analytics.logEvent(socketMode.name.lowercase(), params, TrackingType.PASS())
    }

    fun logEvent(eventName: String, data: HashMap<String, Any>?, vararg trackType: TrackingType) {
        analytics.logEvent(eventName, data, *trackType)
    }

    fun logEvent(eventName: String, bundle: Bundle) {
        // The Bundle form goes to Facebook only; the camel-case helpers and the fb_mobile_* events
        // use it.
        analytics.logEvent(eventName, bundle, TrackingType.FACEBOOK())
    }

    fun logLevelAchieved(roleId: String?, serverId: String?, levelAchieved: String?) {
        val parameters = Bundle().apply {
            putString("fb_level", levelAchieved)
            putString("game_role_id", roleId)
            putString("game_server_id", serverId)
            // A null or blank user id is sent as an empty string.
            putString("vng_ge_user_id", getUserInfo()?.userId?.takeIf { it.trim().isNotEmpty() }.orEmpty())
        }
        logEvent("fb_mobile_level_achieved", parameters)
    }

    fun logSpentCredits(roleId:String?,serverId:String?,itemId: String?, itemGroupCategory: String?) {
        val parameters = Bundle().apply {
            putString("fb_content_id", itemId)
            putString("fb_content_type", itemGroupCategory)
            putString("game_role_id", roleId)
            putString("game_server_id", serverId)
            putString("vng_ge_user_id", getUserInfo()?.userId?.takeIf { it.trim().isNotEmpty() }.orEmpty())
        }
        logEvent("fb_mobile_spent_credits", parameters)
    }

    fun logTutorialCompletion(roleId:String?,serverId:String?,status: Boolean) {
        val parameters = Bundle().apply {
            putString("fb_content_id", roleId)
            // status true is sent as "1", false as "0".
            putString("fb_success", if (status) "1" else "0")
            putString("game_role_id", roleId)
            putString("game_server_id", serverId)
            putString("vng_ge_user_id", getUserInfo()?.userId?.takeIf { it.trim().isNotEmpty() }.orEmpty())
        }
        logEvent("fb_mobile_tutorial_completion", parameters)
    }

    fun logRegistration(loginChannel: String, userId: String?) {
        val parameters = Bundle().apply {
            putString("fb_registration_method", loginChannel)
            // userId is passed as given, null included, with none of the blank check the other
            // helpers apply.
            putString("vng_ge_user_id", userId)
        }
        logEvent("fb_mobile_complete_registration", parameters)
    }

    fun logInitiatedCheckout(itemId: String?, value: Double, currency: String?) {
        val parameters = Bundle().apply {
            putString("fb_content_id", itemId)
            putString("fb_content_type", "IAP")
            putString("fb_num_items", "1")
            putString("fb_payment_info_available", "1")
            putString("fb_currency", currency)
            putString("EventType", "fb_mobile_initiated_checkout")
            // Double.toString gives the price text: 4.99 becomes "4.99" and 5.0 becomes "5.0".
            putString("fb_price", value.toString())
        }
        // Routed through analytics.logIncomeEvent with the raw value.
        analytics.logIncomeEvent(parameters, value)
    }

    fun logAppsFlyerEvent(appsflyerEventType: String, params: HashMap<String, Any>?) {
        // AppsFlyer only, under the caller's event type.
        analytics.logEvent(appsflyerEventType, params, TrackingType.APPSFLYER())
    }

    fun logAdRevenue(monetizationNetwork: String, mediationNetwork: VGSDKAdRevenueMediationNetwork, eventRevenueCurrency: Currency, eventRevenue: Double, nonMandatory: Map<String, String>) {
        analytics.logAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)
    }

    fun openTranslation(
        translationInfo: TranslationInfo,
        translateListener: TranslateListener?
    ) {
        val eventAction = "event_translate"
        // The translation result comes back through the "event_translate" receiver.
        val receiver = TranslateReceiver(eventAction)
        receiver.translateListener = translateListener

        val contextSDK = this.contextSDK
        BroadcastHelper.getInstance(contextSDK).register(receiver)

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putTranslateAction(translationInfo, this) },
                *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun openAIHelpUserInfo(aiHelpUserInfo: AIHelpUserInfo) {
        // Check if AIHelp class usable
        val className = "net.aihelp.init.AIHelpSupport"
        // Without AIHelp this returns silently; no receiver is registered in either case, so
        // nothing reports back.
        val isClassExists = isClassExists(className)
        if (!isClassExists)
            return

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putSetAIHelpUserAction(aiHelpUserInfo, this) },
                *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun openAIHelpApiConfig(aiHelpApiConfig: AIHelpApiConfig) {
        // Check if AIHelp class usable
        val className = "net.aihelp.init.AIHelpSupport"
        val isClassExists = isClassExists(className)
        if (!isClassExists)
            return

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putSetAIHelpApiConfigAction(aiHelpApiConfig, this) },
                *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun setCurrentActivity(activity: Activity) {
        voiceSession.setCurrentActivity(activity)
    }

    fun setStartTime(timeNow: Long) {
        voiceSession.setStartTime(timeNow)
    }

    fun setVoiceChatNotify(listener: VoiceChatNotify) {
        voiceSession.setVoiceChatNotify(listener)
    }

    fun setVoiceMessageNotify(listener: VoiceMessageNotify) {
        voiceSession.setVoiceMessageNotify(listener)
    }

    fun setTimeout(timeout: Int) {
        voiceSession.setTimeout(timeout)
    }

    fun downloadFile(filePath: String, downloadPath: String, timeOut: Int): Int {
        return voiceSession.downloadFile(filePath, downloadPath, timeOut)
    }

    fun trackCdnDownloadComplete(params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val listExtraType = trackingTypes.toMutableList()
        if (listExtraType.indexOf(TrackingType.APPSFLYER()) < 0) {
            listExtraType.add(TrackingType.APPSFLYER())
        }

        if (listExtraType.indexOf(TrackingType.PASS()) < 0) {
            listExtraType.add(TrackingType.PASS())
        }

        val eventData = params ?: hashMapOf()
        val activityManager = contextSDK.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = MemoryInfoProvider.getMemoryInfo(activityManager)
        // Integer division by MB gives whole MiB, rounding down; for example,
        // an availMem of 3221225472 bytes is logged as 3072.
        val freeMemoryMb = memoryInfo.availMem / MB
        eventData["free_ram_size"] = freeMemoryMb

        val pathDisk = Environment.getExternalStorageDirectory().path
        val stat = StatFs(pathDisk)
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        val freeDiskSize = bytesAvailable / MB
        eventData["free_disk_size"] = freeDiskSize
        eventData["ruid"] = ruidHolder.ruid()

        val action = AnalyticsEventGroup.AnalyticsEvent.SDK_CDN_DOWNLOAD_COMPLETE.eventName()
        return logEvent(action, eventData, *listExtraType.toTypedArray())
    }

    fun openLinkingAccount(secureAccountListener: SecureAccountListener) {
        val eventAction = "event_linking_account"
        // Linking results come back through the "event_linking_account" receiver.
        val receiver = LinkingAccountReceiver(eventAction)
        receiver.secureAccountListener = secureAccountListener

        val contextSDK = this.contextSDK
        BroadcastHelper.getInstance(contextSDK).register(receiver)

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putLinkingAccountAction(this) },
                *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun initIronSource(
        passLevelPlayRewardedVideoListener: PassLevelPlayRewardedVideoListener,
        passInitIronSourceCallback: PassInitIronSourceCallback
    ) {
        // Without IronSource the call returns, and neither callback is ever invoked.
        if (!isIronSourceAvailable()) {
            return
        }

        val eventAction = "init_iron_source"
        val receiver = IronSourceReceiver(eventAction)
        receiver.initIronSourceCallback = passInitIronSourceCallback
        receiver.iSRewardVideoListener = passLevelPlayRewardedVideoListener

        val contextSDK = this.contextSDK
        BroadcastHelper.getInstance(contextSDK).register(receiver)

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putInitIronSourceAction(this) },
                *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun showRewardVideo(
        rewardVideo: RewardVideo
    ) {
        // No receiver is registered here; without IronSource nothing happens.
        if (!isIronSourceAvailable()) {
            return
        }

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putIronSourceShowRewardVideoAction(rewardVideo, this) },
                *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun setIronAdapters(
        ironAdapters: ArrayList<IronAdapter>
    ) {
        if (!isIronSourceAvailable()) {
            return
        }

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putIronSourceSetAdapterAction(ironAdapters, this) },
                *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun trackUserIdentity(params: HashMap<String, Any>? = null) {
        sdkScope.launch {
            // No stored user, or a null userId, ends the coroutine without tracking anything.
            val userInfo = userConfig.awaitValue().userInfo ?: return@launch
            val identityParams = params ?: hashMapOf()
            // A caller's map gains the "Identity" key in place.
            identityParams["Identity"] = userInfo.userId ?: return@launch
            analytics.trackIdentity(identityParams)
            // trackEvaluation gets the country code and true, since a user was found above.
            analytics.trackEvaluation(gameConfig.awaitValue().countryCode, true)
        }
    }

    /**
     * Reports an in-app purchase
     *
     * @param chargeDetails Map containing the purchase details
     * @param items List of items purchased
     */
    fun reportPayment(
        chargeDetails: HashMap<String, Any>,
        items: ArrayList<HashMap<String, Any>>
    ) {
        analytics.reportPayment(chargeDetails, items)
    }

    /**
     * Reports an error
     *
     * @param errorMessage Description of the error
     * @param errorCode Code identifying the error
     */
    fun reportError(errorMessage: String, errorCode: Int) {
        analytics.reportError(errorMessage, errorCode)
    }

    /**
     * Set the CleverTap in-app's action button listener to receive customize actions
     *
     * @param listener set [CleverTapInAppNotificationButtonListener] to interact with the in-app button in CleverTap's dashboard
     */
    fun setInAppNotificationListener(listener: CleverTapInAppNotificationButtonListener) {
        // Acts only when the shared listener object is the SDK's CleverTapButtonListener: the
        // caller's listener is set on it, and it is handed to CleverTap.
        if (ClassUtils.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
            (CleverTapInAppNotificationButtonListener.listener as? CleverTapButtonListener)?.let {
                it.setListener(listener)
                (cleverTap as? CleverTapAPI)?.setInAppNotificationButtonListener(it)
            }
        }
    }

    /**
     * Displays a Meta Audience Network interstitial ad.
     *
     * @param placementId The Meta Audience Network placement ID for the interstitial ad
     * @param listener Listener to receive callbacks for ad lifecycle events
     */
    fun showMetaInterstitial(
        placementId: String,
        listener: VGSDKMetaAdsInterstitialListener
    ) {
        val context = contextSDK
        // Register receiver for Meta Ads events
        val receiver = MetaAdsReceiver("meta_audience_network")
        receiver.setListener(listener)
        BroadcastHelper.getInstance(context).register(receiver)
        startActivityFromContext(
            context,
            MainActivity.createIntent(
                contextSDK, EmptyFragment::class.java,
                {
                    putParcelable(
                        "empty_action",
                        EmptyAction.MetaAudienceNetworkShowInterstitial(
                            placementId = placementId
                        )
                    )
                },
                flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    /**
     * Displays a Meta Audience Network rewarded video ad.
     *
     * @param placementId The Meta Audience Network placement ID for the rewarded video
     * @param userId The user ID sent with the ad
     * @param currency The currency sent with the ad
     * @param listener Listener to receive callbacks for ad lifecycle events
     */
    fun showMetaRewardedVideo(
        placementId: String,
        userId: String,
        currency: String,
        listener: VGSDKMetaAdsRewardedVideoListener
    ) {
        val context = contextSDK
        // Register receiver for Meta Ads events
        val receiver = MetaAdsReceiver("meta_audience_network")
        receiver.setListener(listener)
        BroadcastHelper.getInstance(context).register(receiver)
        startActivityFromContext(
            context,
            MainActivity.createIntent(
                contextSDK, EmptyFragment::class.java,
                {
                    putParcelable(
                        "empty_action",
                        EmptyAction.MetaAudienceNetworkShowRewardedVideo(
                            placementId = placementId,
                            userId = userId,
                            currency = currency
                        )
                    )
                },
                flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    /**
     * Displays a Meta Audience Network rewarded interstitial ad.
     *
     * @param placementId The Meta Audience Network placement ID for the rewarded interstitial
     * @param userId The user ID sent with the ad
     * @param currency The currency sent with the ad
     * @param listener Listener to receive callbacks for ad lifecycle events
     */
    fun showMetaRewardedInterstitial(
        placementId: String,
        userId: String,
        currency: String,
        listener: VGSDKMetaAdsRewardedInterstitialListener
    ) {
        val context = contextSDK
        // Register receiver for Meta Ads events
        val receiver = MetaAdsReceiver("meta_audience_network")
        receiver.setListener(listener)
        BroadcastHelper.getInstance(context).register(receiver)
        startActivityFromContext(
            context,
            MainActivity.createIntent(
                contextSDK, EmptyFragment::class.java,
                {
                    putParcelable(
                        "empty_action",
                        EmptyAction.MetaAudienceNetworkShowRewardedInterstitial(
                            placementId = placementId,
                            userId = userId,
                            currency = currency
                        )
                    )
                },
                flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    /**
     * Applies a custom App Inbox provider with the specified listener.
     *
     * @param provider The App Inbox provider implementation
     * @param listener The listener to receive App Inbox events and callbacks
     *
     * @see AppInboxProvider
     * @see VGSDKAppInboxListener
     */
    fun <
            Style : VGSDKAppInboxStyle,
            Listener : VGSDKAppInboxListener<*, *>,
            Provider : AppInboxProvider<Style, Listener>> applyAppInboxProvider(
        provider: Provider, listener: Listener
    ) {
        provider.apply(listener)
    }

    fun setGameContext(gameContext: VGSDKGameContext) {
        // Compared with equals: the same context again skips the clearing and only reaches
        // messageCountUseCase below.
        if (gameContext != this.gameContext) {
            // The display state is read once, before the launch, so the choice below uses the
            // state at the time of the call.
            val displayState = inAppMessageQueue.getShowingState()
            val isShowingAppInbox = displayState == DisplayState.SHOWING_APP_INBOX
            val isInInAppMessage = displayState == DisplayState.SHOWING_IN_APP_MESSAGE

            mainScope.launch {
                // An in-app message on screen: nothing. The inbox on screen with a TcInstance
                // client: nothing. The inbox without one: the context goes to TcInstance with
                // CleverTap's account id, skipped when either is missing. Neither on screen: the
                // queue is cleared below.
                if (isInInAppMessage || (isShowingAppInbox && TcInstance.client != null)) {
                    // Ignore context change
                } else if (isShowingAppInbox) {
                    TcInstance.setGameContext(
                        gameContext,
                        (cleverTap as? CleverTapAPI)?.accountId ?: return@launch,
                        this@SdkCore
                    )
                }
            }

            if (!isInInAppMessage && !isShowingAppInbox) {
                sdkScope.launch { clearState() }
            }
            // Stored after the branch, so each comparison uses the previous context.
            this.gameContext = gameContext
        }
        // Reached on every call, whether the context is equal or not.
        messageCountUseCase.setGameContext(gameContext)
    }

    fun refresh(isForce: Boolean = false) {
        sdkScope.launch {
            // A forced refresh first reloads the inbox count, bypassing the one-minute throttle
            // only when RefreshController.isManual is true.
            if (isForce) {
                getAppInbox().refresh(RefreshController.isManual)
            }
            bootInfoUseCase.invoke()
            // The steps run one after another in this coroutine; updateRegister runs on the IO
            // dispatcher.
            withContext(getDispatcherProvider().io) {
                analytics.updateRegister()
            }
            // Finally, the country and the login state go to trackEvaluation.
            getCIOEvent().updateProperties()
        }
    }

    private fun showInAppMessage(
        inAppMessageModel: InAppMessageModel,
        listener: InAppMessageListener
    ) {
        SdkLogger.trace("iam_ui_render_start", "4 of 5 steps")

        val context = contextSDK
        // Register receiver for ShowInAppMessage events
        val inAppMessageReceiver = InAppMessageReceiver("show_in_app_message")
        inAppMessageReceiver.setListener(listener)
        BroadcastHelper.getInstance(context).register(inAppMessageReceiver)

        // Check if the in-app message type is supported for activity
        val isSupportedType = setOf(
            InAppMessageType.NATIVE_HEADER,
            InAppMessageType.NATIVE_HALF_MODAL,
            InAppMessageType.NATIVE_FULL_MODAL,
            InAppMessageType.H5_FULL_SCREEN,
            InAppMessageType.H5_BANNER
        ).contains(inAppMessageModel.type)

        // Render mode override: "fragment" always uses the SDK screen
        val forcedRenderMode: String? = null
        // forcedRenderMode is null here, so the else branch applies and the type alone decides.
        val isType = when (forcedRenderMode) {
            "fragment" -> false
            "overlay" -> isSupportedType
            else -> isSupportedType
        }

        val currentActivity = activityHelper.getCurrentActivity()

        // NATIVE_HEADER may be shown over MainActivity; the other supported types need a current
        // activity that is not MainActivity.
        val isClearTop =
            inAppMessageModel.type == InAppMessageType.NATIVE_HEADER

        val validActivity =
            currentActivity != null && !currentActivity.isFinishing &&
                !currentActivity.isDestroyed && (isClearTop || currentActivity !is MainActivity)

        // Example: an H5_BANNER while MainActivity is on top fails validActivity and opens
        // InAppMessageFragment in a new MainActivity; the same banner over a game activity is
        // drawn on it through showInAppMessageCoroutine.
        if (isType && validActivity) {
            // The !! holds: validActivity is true only for a non-null activity.
            val activity = currentActivity!!
            mainScope.launch {
                showInAppMessageCoroutine(
                    activity = activity,
                    item = inAppMessageModel,
                    context = context,
                )
            }
        } else {
            startActivityFromContext(
                context,
                MainActivity.createIntent(
                    contextSDK = contextSDK, InAppMessageFragment::class.java,
                    block = {
                        putParcelable(
                            "in_app_message_data", inAppMessageModel
                        )
                    },
                    flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            )
        }
    }

    /**
     * Init callbacks are delivered on the main thread, after the init step that schedules them
     * has returned.
     */
    private val callbackScope: CoroutineScope
        get() = mainScope

    /**
     * Install tracking at start: the device, install and game ids go to the analytics platforms
     * (trackDeviceAndGameIds).
     */
    private suspend fun trackInstall() {
        trackDeviceAndGameIds()
    }

    /**
     * The user signed in on this device before, if any, is the session's logged-in user from the
     * start, unless a login has already set one.
     */
    private suspend fun syncUserState() {
        // compareAndSet(null, …) writes only while no user is set, so a login that already set one
        // is not overwritten.
        userInfoFlow.compareAndSet(null, userConfig.awaitValue().userInfo)
        updatePlaytimeGate()
    }

    /**
     * Keeps Firebase's app instance id in the game config, where the install tracking reads it;
     * null while Firebase Analytics gives none.
     */
    private fun loadGameConfig(instanceId: String?) {
        gameConfig.updateConfigAsync { it.copy(appInstanceId = instanceId) }
    }

    /**
     * A new push token: kept for getDeviceToken, reported to the notification tracking (which
     * compares it with the token stored before), then stored in the game config.
     */
    private fun onDeviceTokenReceived(token: String) {
        // The token is set first, so getDeviceToken returns it while the tracker and the config
        // update run.
        setDeviceToken(token)
        NotificationTracker.onTokenUpdated(contextSDK, token)
        updateGameConfigValue(token)
    }

    /**
     * The game config with value as its stored push token.
     */
    private fun applyGameConfigValue(config: GameConfig, value: String): GameConfig =
        config.copy(storedToken = value)

    /**
     * Whether a user is signed in, as the user config holds it: the current state, then each
     * change.
     */
    private val loginState = object {
        fun observeLoggedIn(): Flow<Boolean> =
            flow {
                // Waiting for the first value keeps the flow from emitting before the config is
                // loaded; distinctUntilChanged then drops repeats, so logged-in, logged-in,
                // logged-out emits true then false.
                userConfig.awaitValue()
                emitAll(userConfig.values)
            }.map { it.isLoggedIn() }.distinctUntilChanged()
    }

    /**
     * The signed-in user's session, refreshed when the app comes to the foreground: the stored
     * user goes through the login use case again, which keeps it with its session.
     */
    private val sessionUseCase = object {
        fun refresh() {
            sdkScope.launch {
                val user = userConfig.awaitValue().userInfo ?: return@launch
                // collect() with no action only runs the flow to its end.
                loginSuccessUseCase(LoginSuccessUseCaseParam(user)).collect()
            }
        }
    }

    /**
     * The SDK's own refresh of its data from the servers, one second after each foreground visit
     * starts; left to the game while it refreshes by itself (RefreshController.isManual).
     */
    private val configSynchronizer = object {
        fun sync(isForce: Boolean) {
            // When the game refreshes manually, the SDK skips its own refresh.
            if (!RefreshController.isManual) refresh(isForce)
        }
    }

    /**
     * While the app is in the foreground with a user signed in, the session's logged-in user
     * follows the user config, so a sign-out or another sign-in shows at once, and the playtime
     * gate is checked again on each change.
     */
    private inner class SessionMonitor {
        private var job: Job? = null

        fun start() {
            // A second start while the job is running is ignored, so repeated onStart visits do
            // not stack collectors.
            if (job?.isActive == true) return
            // distinctUntilChanged compares userInfo with equals, so config writes that leave the
            // user unchanged do not touch the flow.
            job = userConfig.values.map { it.userInfo }.distinctUntilChanged()
                .onEach {
                    userInfoFlow.value = it
                    updatePlaytimeGate()
                }
                .launchIn(sdkScope)
        }

        fun stop() {
            // The job is cleared after cancelling, so the next start builds a new collector.
            job?.cancel()
            job = null
        }
    }

    /**
     * A dagger.Lazy built from a lambda makes a new SessionMonitor on every get(); the by-lazy
     * sessionMonitor property calls it once and so keeps one. It is declared after that property,
     * which works because the lazy first runs after construction.
     */
    private val sessionMonitorLazy = DaggerLazy { SessionMonitor() }

    /**
     * The same pattern for CoinInfo: one object, through the by-lazy coinInfo property.
     */
    private val coinInfoLazy = DaggerLazy { CoinInfo() }

    /**
     * The game's voice chat session: its calls, its voice files and its rooms.
     */
    private val voiceSession by lazy { VoiceSession(voiceController) }

    /**
     * The Apollo connection is active while the app is in the foreground: discovery runs only
     * then.
     */
    private fun setActive(isActive: Boolean) {
        if (isActive) discoveryUseCase.startDiscovery() else discoveryUseCase.stopDiscovery()
    }

    /**
     * In-app messages reach the player through Apollo: coming to the foreground with a user
     * signed in connects again, and a failure is logged rather than ending the caller.
     */
    private suspend fun notificationDrivenFetchSafely() {
        val user = userConfig.awaitValue().userInfo ?: return
        try {
            connectApolloInAppMessage(isResetForNewSession = false, userData = user)
        } catch (e: CancellationException) {
            // CancellationException is rethrown so that cancelling the scope still stops this
            // coroutine; any other failure is logged and goes no further.
            throw e
        } catch (e: Exception) {
            SdkLogger.error(LogTag.inAppMessage(), "Apollo connection failed", e)
        }
    }

    /**
     * Discovers Apollo for the user's in-app messages. A new session first drops the messages
     * queued for the old one and refreshes after discovery; the discovery answer is published
     * (getApolloDiscoveryLive) and the current role subscribed again.
     */
    private suspend fun connectApolloInAppMessage(isResetForNewSession: Boolean, userData: UserInfo) {
        // A new session drops the queued and on-screen messages before discovery starts.
        if (isResetForNewSession) inAppMessageQueue.clearQueueAndDismissCurrent()
        setActive(true)
        // The game config is awaited twice, once for the device id and once for the language.
        val param = ApolloDiscoveryUseCaseParam(
            gameInfo = gameInfo,
            userInfo = userData,
            deviceId = gameConfig.awaitValue().deviceId,
            lang = gameConfig.awaitValue().lang
        )
        // Each discovery Resource is handled in order; a Success also fetches its messages before
        // the next Resource is taken.
        discoveryUseCase(param).collect {
            apolloDiscoveryCoroutine(it, isResetForNewSession, gameContext)
            if (it is Resource.Success) receiveInAppMessages(it.data.discoveryInfo)
        }
    }

    /**
     * The in-app messages Apollo holds for the player join the queue, which hands them out one at
     * a time (startInAppMessages).
     */
    private suspend fun receiveInAppMessages(discoveryInfo: String) {
        // A new executor is made for each call; a result that is not Success adds nothing, and
        // messages join the queue in the order returned.
        val result = ApolloInAppMessageExecutorImpl().executeRequest(ApolloInAppMessageRequest(gameInfo, discoveryInfo))
        (result as? Resource.Success)?.data?.forEach { inAppMessageQueue.addMessage(it) }
    }

    /**
     * Shows each in-app message the queue hands out. One shown to its end leaves the queue; one
     * torn down stays queued, to be shown again.
     */
    private fun startInAppMessages() {
        // The new SupervisorJob gives this scope mainScope's dispatcher without making it a child
        // of mainScope's Job, and a failing message coroutine does not stop the consumer.
        inAppMessageScope = CoroutineScope(mainScope.coroutineContext + SupervisorJob())
        inAppMessageQueue.messages.onEach { message ->
            showInAppMessage(message, object : InAppMessageListener {
                override fun onFinish(isShow: Boolean) {
                    // isShow true marks the message handled; false reports it closed, which leaves
                    // it queued.
                    inAppMessageScope.launch {
                        if (isShow) inAppMessageQueue.onMessageHandled(message) else inAppMessageQueue.onInAppMessageClosed()
                    }
                }
            })
        }.launchIn(inAppMessageScope)
    }

    /**
     * Apollo's discovery info, which the message count and the inbox are asked with; null until
     * discovered and after a logout.
     */
    internal fun getApolloDiscoveryLive(): MutableStateFlow<String?> = apolloDiscoveryInfo

    /**
     * Subscribes a role to Apollo: the discovery and the message count are for that role from
     * then on.
     */
    internal fun interface RoleSubscriber {
        fun subscribe(gameContext: VGSDKGameContext)
    }

    internal fun getApolloRoleSubscriber(): RoleSubscriber = RoleSubscriber {
        discoveryUseCase.setGameContext(it)
        messageCountUseCase.setGameContext(it)
    }

    /**
     * One permission flow at a time, the init's included: a second waits for the first to end.
     */
    private val permissionMutex = Mutex()

    /**
     * The init's permission screen asks at once, with no explanation first, and opens without an
     * animation, as it shows nothing of its own.
     */
    private val initPermissionArgs: (Bundle) -> Unit = PermissionInit(false)

    /**
     * Only the init flow adds NO_ANIMATION.
     */
    private val initPermissionIntent: (Intent) -> Unit = {
        it.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    }

    private fun initPermissionResult(result: PermissionRequestStatus, listener: InitListener) {
        // A Denied with no message gives the InitListener an empty string; requestPermissions'
        // listener gets the message as it is, null included.
        when (result) {
            PermissionRequestStatus.Granted -> listener.onComplete()
            is PermissionRequestStatus.Denied -> listener.onFail(result.errorCode, result.message.orEmpty())
        }
    }

    private fun permissionStatusResult(status: PermissionRequestStatus, listener: RequestPermissionListener) {
        when (status) {
            PermissionRequestStatus.Granted -> listener.onSuccess()
            is PermissionRequestStatus.Denied -> listener.onFailed(status.errorCode, status.message)
        }
    }

    private fun quickLoginGuestResult(listener: CheckVisibilityQuickLoginAsGuestListener, result: Boolean) {
        listener.onResult(result)
    }

    private fun userBindingResult(listener: CheckUserBindingAccountListener, result: Boolean) {
        listener.onResult(result)
    }

    /**
     * A new role: the in-app messages queued for the old one, and the one on screen, are dropped.
     */
    private suspend fun clearState() {
        inAppMessageQueue.clearQueueAndDismissCurrent()
    }

    /**
     * The app inbox's unread count, loaded again for the inbox button at most once in
     * [APP_INBOX_THROTTLE_MS] unless bypassThrottle.
     */
    private val appInbox = object {
        // Starts at 0, so the first refresh always passes the throttle.
        private var lastRefresh = 0L

        fun refresh(bypassThrottle: Boolean) {
            val now = System.currentTimeMillis()
            // Example: a refresh at 100,000 ms sets lastRefresh; at 130,000 ms the gap of 30,000
            // is under 60,000, so the call returns unless bypassThrottle is set; at 160,000 ms it
            // runs.
            if (!bypassThrottle && now - lastRefresh < APP_INBOX_THROTTLE_MS) return
            lastRefresh = now
            // observeMessageCount reads the discovery info's current value once, because of its
            // take(1).
            observeMessageCount()
        }
    }

    private fun getAppInbox() = appInbox

    /**
     * CleverTap's in-app campaigns: updateProperties tells it the player's country and login
     * state again.
     */
    private val cioEvent = object {
        suspend fun updateProperties() {
            // Awaits both configs, then sends the country code and the login state.
            analytics.trackEvaluation(gameConfig.awaitValue().countryCode, userConfig.awaitValue().isLoggedIn())
        }
    }

    private fun getCIOEvent() = cioEvent

    private val dispatcherProvider = object {
        // Provides only io, which refresh uses for updateRegister.
        val io: CoroutineDispatcher = Dispatchers.IO
    }

    private fun getDispatcherProvider() = dispatcherProvider

    /**
     * The snake-case route of the game events: the event under its standard name to Firebase,
     * Facebook and the data platform, which reads its "EventType".
     */
    private fun trackEvent(eventName: String, bundle: Bundle) {
        analytics.dispatchEvent(
            eventName,
            bundle,
            arrayOf(TrackingType.FIREBASE(), TrackingType.FACEBOOK(), TrackingType.PASS())
        )
    }

    private fun logStandardEvent(eventName: String, bundle: Bundle) {
        // An alias of trackEvent, used by the tutorial helpers.
        trackEvent(eventName, bundle)
    }

    /**
     * The camel-case (legacy) route, as the other camel-case helpers take it: logEvent.
     */
    private fun trackLegacyEvent(eventName: String, bundle: Bundle) {
        logEvent(eventName, bundle)
    }

    /**
     * openLoginForm's login screen: the login form.
     */
    private fun configureLoginArgs(bundle: Bundle) {
        bundle.putShowLoginFormMode()
    }

    /**
     * True while the app inbox is on screen.
     */
    val isInAppInboxShowing: Boolean
        get() = inAppMessageQueue.getShowingState() == DisplayState.SHOWING_APP_INBOX

    /* --- For the login screen ----------------------------------------- */

    /**
     * The user of this session, set by the login screen once signed in.
     */
    val loggedInUser: MutableStateFlow<UserInfo?>
        get() = userInfoFlow

    /**
     * The user signed in on this device, as the user config holds it.
     */
    val currentUser: UserInfo?
        get() = getUserInfo()

    /**
     * A new session after a login: the SDK's data is refreshed and Apollo connected again for the
     * user, dropping the old session's messages.
     */
    fun refreshSession() {
        refresh(true)
        getUserInfo()?.let { connectApollo(it, true) }
    }

    /**
     * Forgets the user signed in on this device and its session, as when that session has
     * expired.
     */
    fun clearUserSession() {
        // The stored user and access token are cleared first, then the session flow;
        // SessionMonitor would also pick up the change from the config.
        userConfig.updateConfig { it.copy(userInfo = null, accessToken = null) }
        userInfoFlow.value = null
    }

    /**
     * Deletes the signed-in account on the login server, then logs out; with no user signed in it
     * fails at once.
     */
    fun deleteAccount(listener: DeleteAccountListener) {
        // return listener.onFail(...) calls the listener and leaves the function, as onFail
        // returns Unit.
        val userInfo = getUserInfo() ?: return listener.onFail(Error("No current user"))
        sdkScope.launch {
            // The request runs on sdkScope, and its result is handled on the main thread.
            val result = DeleteAccountExecutorImpl().executeRequest(DeleteAccountRequest(gameInfo, userInfo))
            withContext(Dispatchers.Main) {
                if (result is Resource.Success) {
                    // Success logs out with the default internal logout and then reports success;
                    // any other result reports failureMessage's text for the context.
                    logout()
                    listener.onSuccess()
                } else {
                    listener.onFail(Error(result.failureMessage(contextSDK)))
                }
            }
        }
    }
}
