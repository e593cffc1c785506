package vng.com.sdk.internal.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.clevertap.android.sdk.CleverTapAPI
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.safedk.android.utils.Logger
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.VGSDKError
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.InAppMessageListener
import vng.com.sdk.core.interfaces.InitListener
import vng.com.sdk.core.interfaces.VGSDKAppInboxListener
import vng.com.sdk.core.interfaces.VGSDKInAppMessageDeepLinkListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.core.interfaces.VGSDKSupportCenterListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.InAppMessageReceiver
import vng.com.sdk.internal.core.broadcastReceiver.MetaAdsReceiver
import vng.com.sdk.internal.core.broadcastReceiver.SupportPortalReceiver
import vng.com.sdk.internal.core.data.models.AppInboxProvider
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.DisplayState
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.data.models.InAppMessageType
import vng.com.sdk.internal.core.data.models.VGSDKAppInboxStyle
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.helper.extensions.ResourceExtensions
import vng.com.sdk.internal.core.interfaces.CleverTapButtonListener
import vng.com.sdk.internal.core.migration.MigrationHelper
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment

internal class SdkCore private constructor() : BaseController() {

    /**
     * This resolves from authLazy on first use, so it must not be read before injection fills
     * authLazy. Otherwise the lateinit access throws.
     */
    private val bootInfoUseCase: BootInfoUseCase by lazy { authLazy.get() }

    private val sdkContextLazy by lazy {
        SdkContext(
            getSdkScope(),
            configLazy,
            authLazy,
            bootInfoUseCase,
            migrationLazy,
            gameInfoLazy,
            getDeviceIdentity(),
            getMainScope()
        )
    }

    private val contextHolder: ContextHolder by lazy {
        ContextHolder(
            config = configLazy,
            gameInfo = gameInfoLazy.get(),
            sdkContext = sdkContextLazy,
            migration = migrationLazy
        )
    }

    /**
     * serverConfig is read once, on first access. Later config changes do not reach this
     * MigrationHelper.
     */
    val migrationLazy by lazy { MigrationHelper(configLazy.get().serverConfig, this) }

    @Inject
    lateinit var configLazy: dagger.Lazy<ConfigBundle>

    @Inject
    lateinit var authLazy: dagger.Lazy<BootInfoUseCase>

    @Inject
    lateinit var gameInfoLazy: dagger.Lazy<GameInfo>

    val analytic: AnalyticsTracker by lazy {
        AnalyticsTracker(
            getContextHolderLazy(),
            getApolloMessageCountUseCase(),
            getDeviceIdentity(),
            getSessionStore(), this, getDispatcherProvider()
        )
    }

    /**
     * The flow starts as null until user info is emitted.
     */
    private val userInfoFlow = MutableStateFlow<UserInfo?>(null)

    /**
     * The package name is read from contextSDK on first access and then cached.
     */
    private val appPackageName: String by lazy { contextSDK.packageName }

    private var gameContext: VGSDKGameContext? = null

    //deeplink
    var deepLinkListener: VGSDKInAppMessageDeepLinkListener? = null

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
        getAnalytics().reportPayment(chargeDetails, items)
    }

    /**
     * Reports an error
     *
     * @param errorMessage Description of the error
     * @param errorCode Code identifying the error
     */
    fun reportError(errorMessage: String, errorCode: Int) {
        getAnalytics().reportError(errorMessage, errorCode)
    }

    /**
     * Set the CleverTap in-app's action button listener to receive customize actions
     *
     * @param listener set [CleverTapInAppNotificationButtonListener] to interact with the in-app button in CleverTap's dashboard
     */
    fun setInAppNotificationListener(listener: CleverTapInAppNotificationButtonListener) {
        // This check keeps CleverTapAPI from being touched when the class is absent at runtime,
        // where using it would throw NoClassDefFoundError.
        if (ClassUtils.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
            (CleverTapInAppNotificationButtonListener.listener as? CleverTapButtonListener)?.let {
                it.setListener(listener)
                (getGameSessionId() as? CleverTapAPI)?.setInAppNotificationButtonListener(it)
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
        val metaAdsReceiverIfm = MetaAdsReceiver("meta_audience_network")
        metaAdsReceiverIfm.setListener(listener)
        BroadcastHelper.getInstance(context).registerReceiver(metaAdsReceiverIfm)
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
                flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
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
        val metaAdsReceiverRv = MetaAdsReceiver("meta_audience_network")
        metaAdsReceiverRv.setListener(listener)
        BroadcastHelper.getInstance(context).registerReceiver(metaAdsReceiverRv)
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
                flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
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
        val metaAdsReceiverIfm = MetaAdsReceiver("meta_audience_network")
        metaAdsReceiverIfm.setListener(listener)
        BroadcastHelper.getInstance(context).registerReceiver(metaAdsReceiverIfm)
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
                flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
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
        if (gameContext != this.gameContext) {
            // The display state is read at call time, so the decisions made on the main scope and
            // the sdk scope both use the same snapshot.
            val displayState = getSessionStore().currentDisplayState()
            // Despite its name, this flag tracks SHOWING_APP_INBOX, not the in-app message state.
            val isInAppMessageDialog = displayState == DisplayState.SHOWING_APP_INBOX
            val isInInAppMessage = displayState == DisplayState.SHOWING_IN_APP_MESSAGE

            getMainScope().launch {
                // Nothing is forwarded while an in-app message is showing, or while the app inbox
                // is showing and TcInstance.client already exists. Only an app inbox shown without
                // a client receives the new context.
                if (isInInAppMessage || (isInAppMessageDialog && TcInstance.client != null)) {
                    // Ignore context change
                } else if (isInAppMessageDialog) {
                    TcInstance.setGameContext(
                        gameContext,
                        configLazy.get().config.cleverTapAccountId,
                        this@SdkCore
                    )
                }
            }

            // State is cleared only when neither an in-app message nor the app inbox is on screen,
            // so a visible overlay keeps its data.
            if (!isInInAppMessage && !isInAppMessageDialog) {
                getSdkScope().launch { clearState() }
            }
        }
        // This runs on every call, even when the context is unchanged.
        getApolloMessageCountUseCase().setGameContext(gameContext)
    }

    fun refresh(isForce: Boolean = false) {
        getSdkScope().launch {
            // A forced refresh also refreshes the app inbox, passing the config's throttle-bypass
            // flag. Without force, that step is skipped.
            if (isForce) {
                getAppInbox().refresh(configLazy.get().isBypassThrottle)
            }
            // The following steps run in order inside one coroutine: boot info, then the register
            // update on the io dispatcher, then the properties update.
            bootInfoUseCase.invoke()
            withContext(getDispatcherProvider().io) {
                getAnalytics().updateRegister()
            }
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
        BroadcastHelper.getInstance(context).registerReceiver(inAppMessageReceiver)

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
        // With forcedRenderMode set to null, the else branch applies and isType equals
        // isSupportedType. "fragment" would always route to the MainActivity path.
        val isType = when (forcedRenderMode) {
            "fragment" -> false
            "overlay" -> isSupportedType
            else -> isSupportedType
        }

        val currentActivity = getActivityHolder().getCurrentActivity()

        // A NATIVE_HEADER message may render over MainActivity itself. Every other type needs a
        // current activity that is not MainActivity.
        val isClearTop =
            inAppMessageModel.type == InAppMessageType.NATIVE_HEADER

        // The activity must also be neither finishing nor destroyed, or showing UI on it could
        // fail.
        val validActivity =
            currentActivity != null && !currentActivity.isFinishing &&
                !currentActivity.isDestroyed && (isClearTop || currentActivity !is MainActivity)

        if (isType && validActivity) {
            // Non-null is guaranteed here because validActivity includes currentActivity != null.
            val activity = currentActivity!!
            getSdkScope().launch {
                showReviewInAppMessage(
                    activity = activity,
                    messageInApp = inAppMessageModel,
                    context = context,
                    sdkCore = this@SdkCore,
                )
            }
        } else {
            // Unsupported types, or the lack of a usable activity, fall back to a MainActivity
            // hosting InAppMessageFragment.
            startActivityFromContext(
                context,
                MainActivity.createIntent(
                    contextSDK = contextSDK, InAppMessageFragment::class.java,
                    block = {
                        putParcelable(
                            "in_app_message_data", inAppMessageModel
                        )
                    },
                    flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            )
        }
    }

    companion object {
        @JvmStatic
        val instance: SdkCore by lazy {
            // The lazy body runs on first access. If no instance has been set by then,
            // checkNotNull throws and the next access tries again. Once it succeeds, the value is
            // cached and later setInstance calls are not seen here; existingInstance always reads
            // the current one.
            checkNotNull(existingInstance) { "SdkCore is not initialized" }
        }

        @JvmStatic
        val existingInstance: SdkCore?
            get() = currentInstance()

        fun setInstance(instance: SdkCore) {
            updateInstance(instance)
        }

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
            // When an instance already exists, success runs right away and context and
            // isTrackingInstall are ignored.
            val sdk = existingInstance
            if (sdk != null) {
                success?.invoke(sdk)
            } else {
                val newSdk = SdkCore()
                // The new instance is registered before initialize runs, so a nested getOrCreate
                // during initialization finds it instead of building a second SdkCore.
                setInstance(newSdk)
                // success is handed to initialize rather than invoked here, so whether and when it
                // runs for a new instance depends on initialize.
                newSdk.initialize(context, isTrackingInstall, success)
                return newSdk
            }
            return sdk
        }

        @JvmStatic
        fun startActivityFromActivity(activity: Activity, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
            // A null intent is a no-op. The log line above is still written.
            if (intent == null) {
                return
            }
            activity.startActivity(intent)
        }

        @JvmStatic
        fun startActivityFromContext(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is a no-op. The log line above is still written.
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        private fun Bundle.putPermissionsExtras(
            permissions: ArrayList<String>,
            whenHandle: (Bundle) -> Unit
        ) {
            // The permissions are stored as a string array under "permissions", and the same
            // bundle is then passed to whenHandle.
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
            // A whitespace-only URL counts as empty and is reported with the need-login message
            // instead of opening a page.
            if (supportUrl.trim().isEmpty()) {
                customerSupportListener.onError(
                    Error(ResourceExtensions.getString(vng.com.sdk.R.string.needLoginToUseFeatureMessage))
                )
            } else {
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
            // A whitespace-only URL counts as empty. It is reported as "empty_url", and the early
            // return means no receiver is registered.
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
            // The receiver is registered before the WebView screen starts, so its callbacks are
            // not missed.
            BroadcastHelper.getInstance(context).registerReceiver(receiver)

            startActivityFromContext(
                context,
                MainActivity.createIntent(
                    contextSDK = sdkCore.contextSDK,
                    fragmentClass = WebViewFragment::class.java,
                    { putString("web_url", supportUrl) },
                    flags = intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            )
        }

        private fun onReviewTaskComplete(
            manager: ReviewManager,
            activity: Activity,
            task: Task<ReviewInfo>
        ) {
            // A failed review-info request is ignored. The review flow starts only when the task
            // succeeded.
            if (task.isSuccessful) {
                manager.launchReviewFlow(activity, task.result)
            }
        }
    }
}
