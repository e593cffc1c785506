package vng.com.sdk.internal.core

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import dagger.Lazy as DaggerLazy
import kotlin.Lazy
import kotlinx.coroutines.launch
import javax.inject.Inject
import vng.com.sdk.MemoryInfoProvider
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.SecureAccountListener
import vng.com.sdk.core.interfaces.TranslateListener
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.IronSourceReceiver
import vng.com.sdk.internal.core.broadcastReceiver.LinkingAccountReceiver
import vng.com.sdk.internal.core.broadcastReceiver.TranslateReceiver
import vng.com.sdk.internal.core.data.models.DeviceIdentity
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.isClassExists
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import java.util.Currency

class SdkCore private constructor() : BaseController() {

    companion object {
        /**
         * Every action helper writes under the same "empty_action" key, so a bundle carries
         * exactly one action for EmptyFragment.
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

        private fun createIronAdaptersIntent(iron: ArrayList<IronAdapter>, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.IronSourceSetAdapter(iron)
            )
        }

        private fun createRewardVideoIntent(rewardVideo: RewardVideo, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.IronSourceShowRewardVideo(rewardVideo)
            )
        }

        private fun createTranslationIntent(translationInfo: TranslationInfo, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.TranslateAction(translationInfo)
            )
        }

        private fun createAIHelpUserIntent(aiHelpUserInfo: AIHelpUserInfo, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.SetAIHelpUserAction(aiHelpUserInfo)
            )
        }

        private fun createAIHelpApiConfigIntent(aiHelpApiConfig: AIHelpApiConfig, bundle: Bundle) {
            bundle.putParcelable(
                "empty_action",
                EmptyAction.SetAIHelpApiConfig(aiHelpApiConfig)
            )
        }

        /**
         * Kotlin's lazy is synchronized by default, so getInstanceOrThrow runs at most once across
         * threads.
         */
        private val instance: Lazy<SdkCore> = lazy { getInstanceOrThrow() }
    }

    @Inject
    lateinit var accountUseCaseProvider: DaggerLazy<MessageCountUseCase>

    @Inject
    lateinit var trackingConfig: DaggerLazy<ConfigHolder<TrackingConfig>>

    private val gameInfoLazy = lazy { createPaymentManager(this) }
    private val migrationLazy = lazy { createMigrationHelper(this) }

    private val deviceIdentity = DeviceIdentity()

    fun logEvent(eventName: String, context: HashMap<String, Any>?, vararg types: TrackingType) {
        analytics.logEvent(eventName, context, *types)
    }

    fun logEvent(eventName: String, bundle: Bundle) {
        // Bundle-based events always go only to Facebook tracking.
        analytics.logEvent(eventName, bundle, TrackingType.FACEBOOK())
    }

    fun logLevelAchieved(roleId: String?, serverId: String?, levelAchieved: String?) {
        val parameters = Bundle().apply {
            putString("fb_level", levelAchieved)
            putString("game_role_id", roleId)
            putString("game_server_id", serverId)
            // A missing or blank user ID is sent as an empty string rather than being left out.
            putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() }.orEmpty())
        }
        logEvent("fb_mobile_level_achieved", parameters)
    }

    fun logSpentCredits(roleId:String?,serverId:String?,itemId: String?, itemGroupCategory: String?) {
        val parameters = Bundle().apply {
            putString("fb_content_id", itemId)
            putString("fb_content_type", itemGroupCategory)
            putString("game_role_id", roleId)
            putString("game_server_id", serverId)
            putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() }.orEmpty())
        }
        logEvent("fb_mobile_spent_credits", parameters)
    }

    fun logTutorialCompletion(roleId:String?,serverId:String?,status: Boolean) {
        val parameters = Bundle().apply {
            // The role ID also fills fb_content_id for this event.
            putString("fb_content_id", roleId)
            // The Boolean is sent as the string "1" or "0".
            putString("fb_success", if (status) "1" else "0")
            putString("game_role_id", roleId)
            putString("game_server_id", serverId)
            putString("vng_ge_user_id", userInfo?.userId?.takeIf { it.trim().isNotEmpty() }.orEmpty())
        }
        logEvent("fb_mobile_tutorial_completion", parameters)
    }

    fun logRegistration(loginChannel: String, userId: String?) {
        val parameters = Bundle().apply {
            putString("fb_registration_method", loginChannel)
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
            // The amount is sent twice: as a string in the bundle and as the numeric value passed
            // to logIncomeEvent.
            putString("fb_price", value.toString())
        }
        analytics.logIncomeEvent(parameters, value)
    }

    fun logAppsFlyerEvent(appsflyerEventType: String, context: HashMap<String, Any>?) {
        analytics.logEvent(appsflyerEventType, context, TrackingType.APPSFLYER())
    }

    fun logAdRevenue(monetizationNetwork: String, mediationNetwork: VGSDKAdRevenueMediationNetwork, eventRevenueCurrency: Currency, eventRevenue: Double, nonMandatory: Map<String, String>) {
        analytics.logAdRevenue(monetizationNetwork, mediationNetwork, eventRevenueCurrency, eventRevenue, nonMandatory)
    }

    fun openTranslation(
        translationInfo: TranslationInfo,
        translateListener: TranslateListener?
    ) {
        val eventAction = "event_translate"
        val receiver = TranslateReceiver(eventAction)
        receiver.translateListener = translateListener

        val contextSDK = this.contextSDK
        // The receiver is registered before the activity starts, so it is already listening when
        // the translation result comes back.
        BroadcastHelper.receiverRegistry(contextSDK).registerReceiver(receiver)

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { createTranslationIntent(translationInfo, this) },
                intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun openAIHelpUserInfo(aiHelpUserInfo: AIHelpUserInfo) {
        // Check if AIHelp class usable
        val className = "net.aihelp.init.AIHelpSupport"
        // If the AIHelp SDK is not on the classpath, this returns without starting anything.
        val isClassExists = isClassExists(className)
        if (!isClassExists)
            return

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { createAIHelpUserIntent(aiHelpUserInfo, this) },
                intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun openAIHelpApiConfig(aiHelpApiConfig: AIHelpApiConfig) {
        // Check if AIHelp class usable
        val className = "net.aihelp.init.AIHelpSupport"
        // If the AIHelp SDK is not on the classpath, this returns without starting anything.
        val isClassExists = isClassExists(className)
        if (!isClassExists)
            return

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { createAIHelpApiConfigIntent(aiHelpApiConfig, this) },
                intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun setCurrentActivity(activity: Activity) {
        coreComponent.setCurrentActivity(activity)
    }

    fun setStartTime(timeNow: Long) {
        coreComponent.setStartTime(timeNow)
    }

    fun setVoiceChatNotify(listener: VoiceChatNotify) {
        coreComponent.setVoiceChatNotify(listener)
    }

    fun setVoiceMessageNotify(listener: VoiceMessageNotify) {
        coreComponent.setVoiceMessageNotify(listener)
    }

    fun setTimeout(timeout: Int) {
        coreComponent.setTimeout(timeout)
    }

    fun downloadFile(filePath: String, downloadPath: String, timeOut: Int): Int {
        return coreComponent.downloadFile(filePath, downloadPath, timeOut)
    }

    fun logSystemInfo(context: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        // APPSFLYER and PASS are always added, but only when missing, so the caller's types are
        // kept and neither is listed twice.
        val listExtraType = trackingTypes.toMutableList()
        if (listExtraType.indexOf(TrackingType.APPSFLYER()) < 0) {
            listExtraType.add(TrackingType.APPSFLYER())
        }

        if (listExtraType.indexOf(TrackingType.PASS()) < 0) {
            listExtraType.add(TrackingType.PASS())
        }

        val myInfoContext = context ?: hashMapOf()
        val activityManager = contextSDK.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = MemoryInfoProvider.getMemoryInfo(activityManager)
        // Integer division by 1048576 (1024 * 1024) gives whole MiB, rounding down; for example,
        // an availMem of 3221225472 bytes is logged as 3072.
        val freeMemoryMb = memoryInfo.availMem / 1048576L
        // A caller-supplied map is written to in place, so these keys also appear in the caller's
        // map afterwards.
        myInfoContext["free_ram_size"] = freeMemoryMb

        val pathDisk = Environment.getExternalStorageDirectory().path
        val stat = StatFs(pathDisk)
        // Free bytes are block size times available blocks; for example, 4096 * 262144 =
        // 1073741824 bytes, which is logged as 1024.
        val bytesAvailable = stat.blockSizeLong * stat.availableBlocksLong
        val freeDiskSize = bytesAvailable / 1048576L
        myInfoContext["free_disk_size"] = freeDiskSize
        myInfoContext["ruid"] = deviceIdentity.ruid()

        val action = AnalyticsEventGroup.AnalyticsEvent.SDK_CDN_DOWNLOAD_COMPLETE.value
        return logEvent(action, myInfoContext, *listExtraType.toTypedArray())
    }

    fun openLinkingAccount(secureAccountListener: SecureAccountListener) {
        val eventAction = "event_linking_account"
        val receiver = LinkingAccountReceiver(eventAction)
        receiver.secureAccountListener = secureAccountListener

        val contextSDK = this.contextSDK
        // The receiver is registered before the activity starts, so the linking result is not
        // missed.
        BroadcastHelper.receiverRegistry(contextSDK).registerReceiver(receiver)

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putLinkingAccountAction(this) },
                intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun initIronSource(
        passLevelPlayRewardedVideoListener: PassLevelPlayRewardedVideoListener,
        passInitIronSourceCallback: PassInitIronSourceCallback
    ) {
        // This returns silently when IronSource is unavailable, so neither callback is ever
        // invoked.
        if (!isIronSourceAvailable) {
            return
        }

        val eventAction = "init_iron_source"
        val receiver = IronSourceReceiver(eventAction)
        receiver.initIronSourceCallback = passInitIronSourceCallback
        receiver.iSRewardVideoListener = passLevelPlayRewardedVideoListener

        val contextSDK = this.contextSDK
        // The receiver holds both the init callback and the rewarded-video listener, and it is
        // registered before the init activity starts.
        BroadcastHelper.receiverRegistry(contextSDK).registerReceiver(receiver)

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { putInitIronSourceAction(this) },
                intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun showRewardVideo(
        rewardVideo: RewardVideo
    ) {
        // Without IronSource this is a no-op and no video is shown.
        if (!isIronSourceAvailable) {
            return
        }

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { createRewardVideoIntent(rewardVideo, this) },
                intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun setIronAdapters(
        ironAdapters: ArrayList<IronAdapter>
    ) {
        // Without IronSource the adapters are dropped without notice.
        if (!isIronSourceAvailable) {
            return
        }

        this.contextSDK.startActivity(
            MainActivity.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                { createIronAdaptersIntent(ironAdapters, this) },
                intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        )
    }

    fun trackUserIdentity(context: HashMap<String, Any>? = null) {
        // This runs asynchronously and returns before tracking happens, and nothing is tracked
        // while userInfo is null.
        sdkScope.launch {
            val userInfo = userConfig.awaitValue().userInfo ?: return@launch
            val myTrackContext = context ?: hashMapOf()
            // A caller-supplied map is changed here after the suspension, not during the call.
            myTrackContext["Identity"] = userInfo.userId
            analytics.trackIdentity(myTrackContext)
            analytics.trackEvaluation(gameConfig.awaitValue().countryCode, true)
        }
    }
}
