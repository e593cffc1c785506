package vng.com.sdk.internal.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Log
import com.google.firebase.components.PassCrashlyticsRegistrar
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import vng.com.sdk.MemoryInfoProvider
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.VGSDKInAppMessageDeepLinkListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.SocialLoginReceiver
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.DeviceIdentity
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.InAppMessageQueue
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.data.models.Social
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.di.components.DaggerSdkComponent
import vng.com.sdk.internal.core.di.components.SdkComponent
import vng.com.sdk.internal.core.di.qualifier.AppScope
import vng.com.sdk.internal.core.di.qualifier.IoScope
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCaseParam
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.SdkInitHelper
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.locale.LocaleHelper
import vng.com.sdk.internal.core.socket.SocketType
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.login.main.LoginFragment
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentAction
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

class SdkCore private constructor() : BaseController() {
    private lateinit var passSDKComponent: SdkComponent

    @Inject
    @AppScope
    lateinit var appScope: CoroutineScope

    @Inject
    @IoScope
    lateinit var ioScope: CoroutineScope

    lateinit var sdkScope: CoroutineScope
        private set

    private var deepLinkListener: VGSDKInAppMessageDeepLinkListener? = null

    @Inject
    lateinit var gameInfoLazy2: dagger.Lazy<GameInfo>
    @Inject
    lateinit var localeLazy: dagger.Lazy<LocaleHelper>
    @Inject
    lateinit var configLazy: dagger.Lazy<ConfigBundle>
    @Inject
    lateinit var trackingConfig2: dagger.Lazy<ConfigHolder<TrackingConfig>>
    @Inject
    lateinit var sessionStore: InAppMessageQueue

    private val deviceInfo = lazy {
        getCleverTapOf(this)
    }
    private val lazyLocale = lazy { getLocaleOf(this) }
    private val migrationLazy2 = lazy { getMigrationHelper(this) }
    private val deviceInfoHolder = lazy { getAppName(this) }
    private val broadcastHolder = DeviceIdentity()


    companion object {
        private val instance2: Lazy<SdkCore> = lazy {
            getInstanceOrThrow()
        }

        private fun onInitialized(sdk: SdkCore, function: ((SdkCore) -> Unit)?): Unit {
            PassCrashlyticsRegistrar()
            SdkInitHelper.onSdkInitialized()
            a1ObserveCountry(sdk)
            // The tracking policy is applied once the init helper and country observation have
            // started, and before the success callback is scheduled.
            sdk.acceptPolicyTrackingUseCase.applyTrackingPolicy()
            Log.v("PASSSDK", "PASSSDK initialized successfully.")
            // The callback is launched on callbackScope, so it runs after onInitialized returns
            // rather than inline. A null callback does nothing.
            sdk.callbackScope.launch {
                function?.invoke(sdk)
            }
            return Unit
        }

        // Re-observes the country whenever an IP lookup result arrives.
        private fun a1ObserveCountry(sdk: SdkCore) {
            sdk.observeCountry {
                sdk.observeCountry()
            }
        }

        private fun resolveUseCase(sdk: SdkCore): AcceptPolicyTrackingUseCase {
            return sdk.acceptPolicyTrackingUseCaseLazy.get()
        }
    }
    private fun configureCheckItemReward(bundle: Bundle): Unit {
        bundle.putSerializable("payment_action", PaymentAction.CHECK_ITEM_REWARD)
        return Unit
    }


    fun logSpendVirtualCurrency(bundle: Bundle) {
        // The caller's bundle is modified: EventType is written into it before tracking.
        bundle.putString("EventType", "spend_virtual_currency")
        trackEvent("spend_virtual_currency", bundle)
    }

    private fun configureCsPortal(url: String, bundle: Bundle): Unit {
        bundle.putString("url", url)
        bundle.putBoolean("is_cs_portal", true)
        return Unit
    }

    fun setDeepLinkListener(listener: VGSDKInAppMessageDeepLinkListener?) {
        deepLinkListener = listener
    }


    fun getSocial(socialType: SocialType): Social {
        return gameInfo.getSocial(socialType)
    }

    private fun configureUrl(url: String, bundle: Bundle): Unit {
        bundle.putString("url", url)
        return Unit
    }

    fun logEarnVirtualCurrency(bundle: Bundle) {
        bundle.putString("EventType", "earn_virtual_currency")
        trackEvent("earn_virtual_currency", bundle)
    }

    fun logJoinGroup(bundle: Bundle) {
        bundle.putString("EventType", "join_group")
        trackEvent("join_group", bundle)
    }


    fun initialize(context: Context, isTrackingInstall: Boolean, success: ((SdkCore) -> Unit)? = null) {
        Log.v("PASSSDK", "PASSSDK initialization starting.")
        // Must run first: injection fills the lateinit fields that setupSdk and the other calls
        // read, and reading one earlier throws.
        injectComponent(context)
        // The SupervisorJob is a child of mainScope's Job, so cancelling mainScope also cancels
        // sdkScope. A failing child coroutine does not cancel its siblings, and work runs on the
        // IO dispatcher.
        sdkScope = CoroutineScope(SupervisorJob(mainScope.coroutineContext[Job]) + Dispatchers.IO)
        setupSdk(isTrackingInstall) {
            onInitialized(this, success)
        }
    }

    fun sendSdkEvent(map: HashMap<String, String>) {
        val json = JSONObject()
        // String values stay strings in the JSON. Later keys would overwrite earlier ones, but map
        // keys are unique so none do.
        for (entry in map.entries) {
            json.put(entry.key, entry.value)
        }
        sendSocketMessage(SocketType.SDK, json)
    }

    fun openLogin(listener: LoginListener) {
        val context = contextSDK
        // The receiver is registered before the activity starts, so a "login_social" result that
        // comes back is not sent before anything listens for it.
        val receiver = SocialLoginReceiver("login_social")
        receiver.attachListener(listener)
        // contextSDK must be non-null here; the !! throws otherwise.
        BroadcastHelper.getInstance(context!!).register(receiver)
        startActivitySafely(context, MainActivity.createIntent(
            contextSDK,
            LoginFragment::class.java,
            { putAutoLoginMode(this) },
            Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun getPathValue(path: String, timeOut: Int): Int {
        return paymentHelper.getPathValue(path, timeOut)
    }

    fun removeLoginListener(listener: LoginListener) {
        val context = contextSDK
        val receiver = SocialLoginReceiver("login_social")
        receiver.attachListener(listener)
        BroadcastHelper.getInstance(context!!).register(receiver)
        startActivitySafely(context, MainActivity.createIntent(
            contextSDK,
            LoginFragment::class.java,
            { configureLoginArgs(this) },
            Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun openEmptyFragment(userID: String) {
        // When IronSource is unavailable this returns without opening anything or telling the
        // caller.
        if (isIronSourceAvailable()) {
            val context = contextSDK
            startActivitySafely(context, MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { configureDynamicUserId(userID, this) },
                Intent.FLAG_ACTIVITY_NEW_TASK
            ))
        }
    }


    fun logLevelUp(bundle: Bundle) {
        bundle.putString("EventType", "level_up")
        trackEvent("level_up", bundle)
    }

    fun logLevelUpLegacy(bundle: Bundle) {
        // EventType here is "levelUp", while the event name stays "level_up"; logLevelUp uses
        // "level_up" for both.
        bundle.putString("EventType", "levelUp")
        trackLegacyEvent("level_up", bundle)
    }

    private fun configureDynamicUserId(userId: String, bundle: Bundle): Unit {
        bundle.putParcelable("empty_action", EmptyAction.IronSetDynamicUserId(userId))
        return Unit
    }

    fun getFileSize(filePath: String): Int {
        return paymentHelper.getFileSize(filePath)
    }

    // Always reports to AppsFlyer and PASS, adding free RAM and disk space in MB.
    fun logTrackingEvent(params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val types = trackingTypes.toMutableList()
        // Each type is added only when no equal entry is already in the list, so it is not
        // reported twice.
        if (types.indexOf(TrackingType.APPSFLYER()) < 0){
            types.add(TrackingType.APPSFLYER())
        }
        if (types.indexOf(TrackingType.PASS()) < 0){
            types.add(TrackingType.PASS())
        }
        // A non-null params map is the caller's own map and gets the keys added below. Only a null
        // params gets a fresh map.
        val _params = params ?: hashMapOf()
        val timeStamp = currentTimestamp()
        // The holder gets the timestamp before currentRuid() is read below, and the same value
        // goes into "timestamp".
        broadcastHolder.updateTimestamp(timeStamp)
        val context: Context = contextSDK
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val ramBytes = MemoryInfoProvider.getMemoryInfo(manager).availMem
        // 1048576 is 1024 * 1024. Integer division truncates, so 1,610,612,736 bytes gives 1536 MB
        // and anything under 1 MB gives 0.
        _params["free_ram_size"] = (ramBytes / 1048576L)
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        // Free bytes are available blocks times block size, using the Long variants so large
        // volumes do not overflow. For example, 1,000,000 blocks × 4096 gives 4,096,000,000 bytes,
        // or 3906 MB.
        val diskFreeBytes = statFs.availableBlocksLong * statFs.blockSizeLong
        _params["free_disk_size"] = (diskFreeBytes / 1048576L)
        _params["timestamp"] = timeStamp
        _params["ruid"] = broadcastHolder.currentRuid()
        logEvent(
            AnalyticsEventGroup.AnalyticsEvent.SDK_RESOURCE_EXTRACT_START.eventName(),
            _params,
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

    fun logAchievementUnlocked(roleId: String?, serverId: String?, description: String?) {
        val bundle = Bundle()
        bundle.putString("fb_description", description)
        bundle.putString("game_role_id", roleId)
        bundle.putString("game_server_id", serverId)
        // A null, empty or whitespace-only user id is sent as "" rather than left out.
        bundle.putString("vng_ge_user_id", getUserInfo()?.userId?.takeUnless { it.trim().isEmpty() } ?: "")
        trackEvent("fb_mobile_achievement_unlocked", bundle)
    }


    // Builds the DI graph from a context whose font scale is pinned to 1.0.
    private fun injectComponent(context: Context) {
        val cfg = context.resources.configuration
        // With the font scale pinned, screens built from this graph ignore the user's system font
        // size setting.
        cfg.fontScale = 1.0f
        val ctx = context.createConfigurationContext(cfg)
        val component = DaggerSdkComponent.builder().context(ctx).build()
        passSDKComponent = component
        passSDKComponent.inject(this)
    }

    fun logPurchase(itemId: String?, price: Double, currency: String?) {
        val bundle = Bundle()
        // Each purchase is always logged as a single item.
        bundle.putString("fb_num_items", "1")
        bundle.putString("fb_content_type", "IAP")
        bundle.putString("fb_content_id", itemId)
        bundle.putString("fb_currency", currency)
        bundle.putString("vng_ge_user_id", getUserInfo()?.userId?.takeUnless { it.trim().isEmpty() } ?: "")
        bundle.putString("EventType", "fb_mobile_purchase")
        // The price goes to the analytics call rather than into the bundle. A null currency
        // becomes "".
        getAnalytics().logPurchase(bundle, price, currency ?: "")
    }

    private fun observeCountry(callback: ((IPInfo) -> Unit)? = null) {
        mainScope.launch {
            // launchIn(this) keeps the flow collected until mainScope is cancelled. Every emitted
            // IPInfo calls the callback, and a null callback only collects.
            countryUseCase.fetchCountry(CountryUseCaseParam(gameInfo, true)).onEach { callback?.invoke(it) }.launchIn(this)
        }
    }

}
