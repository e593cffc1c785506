package vng.com.sdk.internal.core

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import cn.thinkingdata.analytics.TDAnalytics
import com.clevertap.android.sdk.pushnotification.PushConstants
import com.clevertap.android.sdk.pushnotification.PushNotificationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import org.json.JSONObject
import javax.inject.Inject
import vng.com.sdk.MemoryInfoProvider
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.internal.core.analytic.PlaytimeTracker
import vng.com.sdk.internal.core.analytic.dispatch
import vng.com.sdk.internal.core.analytic.dispatchParams
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.DeviceIdentity
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.PingPlayingTime
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.di.components.SdkComponent2
import vng.com.sdk.internal.core.di.qualifier.CoroutineScopeQualifier
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.MessageCountUseCase
import vng.com.sdk.internal.core.enums.AnalyticsEventGroup
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.RefreshController
import vng.com.sdk.internal.core.helper.SdkBase
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.isAvailable
import vng.com.sdk.internal.core.helper.extensions.networkType
import vng.com.sdk.internal.core.helper.extensions.updateConfig
import vng.com.sdk.internal.core.helper.extensions.updateConfigAsync
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.payment.PaymentManager
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

class SdkCore private constructor() : SdkBase() {

    companion object {
        /**
         * 1048576 is 1024 * 1024, so dividing a byte count by it gives whole mebibytes with the
         * remainder dropped. For example, 3,221,225,472 bytes / MB = 3072.
         */
        private const val MB = 1048576L

        private val instance2: Lazy<SdkCore> = lazy { SdkCore() }
    }

    @Inject
    lateinit var paymentLazy: dagger.Lazy<PaymentManager>

    @Inject
    lateinit var trackingConfig2: dagger.Lazy<ConfigHolder<TrackingConfig>>

    @Inject
    lateinit var accountUseCaseProvider: dagger.Lazy<MessageCountUseCase>

    @Inject
    @CoroutineScopeQualifier
    lateinit var appScope: CoroutineScope

    private var sdkComponent2: SdkComponent2? = null

    @Inject
    lateinit var gameInfoLazy: dagger.Lazy<GameInfo>

    private var pingPlayingTime: PingPlayingTime? = null

    private val _gameInfoLazy = lazy { getBootInfoUseCaseLazy(this) }
    private val migrationLazy = lazy { migrationHelper(this) }
    private val appNameLazy2 = lazy { getAppName(this) }
    private val broadcastHolder = DeviceIdentity()

    private val analyticConfig = PlaytimeTracker()

    private val mutableSdkStateFlow = MutableStateFlow<String?>(null)
    private val sdkStateFlow: StateFlow<String?> = mutableSdkStateFlow.asStateFlow()

    /**
     * take(1) reads only the value the state flow holds at call time. If that value is null,
     * filterNotNull drops it and nothing is loaded; later non-null values are not waited for.
     */
    fun observeMessageCount(isEventTracking: Boolean = false) {
        sdkStateFlow
            .take(1)
            .filterNotNull()
            .transformLatest {
                emitAll(getMessageCountUseCaseLazy(this@SdkCore).invoke())
            }
            .onEach { resource ->
                getMainScope().launch {
                    onMessagesCountLoaded(resource, isEventTracking)
                }
            }
            .launchIn(getSdkScope())
    }

    fun getRoomState(idRoom: String, timeOut: Int): Int {
        return userSession().getRoomState(idRoom, timeOut)
    }

    /**
     * APPSFLYER and PASS are always appended, each at most once, whatever types the caller passes.
     */
    fun trackSystemEvent(params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
        val listType = trackingTypes.toMutableList()

        if (listType.indexOf(TrackingType.APPSFLYER()) < 0) {
            listType.add(TrackingType.APPSFLYER())
        }

        if (listType.indexOf(TrackingType.PASS()) < 0) {
            listType.add(TrackingType.PASS())
        }

        // A non-null params map is filled in place, so the caller's map keeps the added keys
        // afterwards.
        val eventData = params ?: HashMap()

        // add additional params
        val time = currentTimestamp()
        // The same time value goes into the holder and into the "timestamp" key. It is stored
        // before cdnDownloadRuid is read.
        broadcastHolder.setTimestamp(time)
        val memoryInfo = contextSDK.getSystemService(Context.ACTIVITY_SERVICE).let {
            val activityManager = it as ActivityManager
            MemoryInfoProvider.getMemoryInfo(activityManager)
        }

        eventData["free_ram_size"] = memoryInfo.availMem / MB
        val statFs = StatFs(Environment.getExternalStorageDirectory().path)
        // Free bytes are block size times available blocks, then converted to MB. For example,
        // 4096 * 262144 = 1,073,741,824 bytes, giving 1024.
        eventData["free_disk_size"] = (statFs.blockSizeLong * statFs.availableBlocksLong) / MB
        eventData["timestamp"] = time
        eventData["ruid"] = broadcastHolder.cdnDownloadRuid()

        logEvent(
            AnalyticsEventGroup.AnalyticsEvent.SDK_CDN_DOWNLOAD_START.eventName(),
            eventData,
            *listType.toTypedArray()
        )
    }

    fun getFileStatus(path: String): Int {
        return userSession().getFileStatus(path)
    }

    fun getRoomCount(room: String, timeOut: Int): Int {
        return userSession().getRoomCount(room, timeOut)
    }

    fun saveUserConfig(key: String, value: String) {
        // The update runs asynchronously, so this returns before userConfig holds the new token.
        getSdkScope().launch {
            userConfig.updateConfig { it.copy(accessToken = value) }
        }
    }

    /**
     * Same routing rules as trackSystemEvent, but no timestamp is added, and the ruid comes from
     * resourceExtractRuid.
     */
    fun trackResourceEvent(params: HashMap<String, Any>?, vararg trackingTypes: TrackingType) {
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
        eventData["ruid"] = broadcastHolder.resourceExtractRuid()

        logEvent(
            AnalyticsEventGroup.AnalyticsEvent.SDK_RESOURCE_EXTRACT_COMPLETE.eventName(),
            eventData,
            *listType.toTypedArray()
        )
    }

    fun logCleverTapEvent(eventName: String, params: HashMap<String, Any>?) {
        dispatch(
            getAnalytics(),
            event = eventName,
            params = params,
            types = arrayOf(TrackingType.CLEVERTAP())
        )
    }

    fun trackScreen(screenName: String) {
        getAnalytics().trackScreen(screenName = screenName)
    }

    fun setUserProfile(profile: HashMap<String, Any>) {
        getAnalytics().sendSdkEvent(profile)
    }

    fun setThinkingDataUser(roleID: String, roleName: String) {
        // Any Throwable from the ThinkingData calls is printed and swallowed, so callers never see
        // a failure.
        try {
            // The ThinkingData calls run only when that class is present at runtime.
            if (isAvailable("cn.thinkingdata.analytics.TDAnalytics")) {
                TDAnalytics.login(roleID)
                val roleObj = JSONObject()
                roleObj.put("username", roleName)
                TDAnalytics.userSet(roleObj)

                // Sync SDK User Profile
                val userProfile = getUserInfoState()
                // With no user info, the super properties are set from an empty object.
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
        dispatch(
            getAnalytics(),
            event = eventName,
            params = params,
            types = arrayOf(TrackingType.THINKING_DATA())
        )
    }

    fun setManualRefresh(isManual: Boolean) {
        RefreshController.refresh(isManual)
    }

    private fun invokeFunction(lambda: (Any?) -> Unit, message: Any?) {
        lambda.invoke(message)
    }

    private fun updateGameConfigValue(value: String) {
        gameConfig.updateConfigAsync { config -> applyGameConfigValue(config, value) }
    }

    private fun handlePushMessage(bundle: Bundle) {
        PushNotificationHandler.getPushNotificationHandler()
            .onMessageReceived(contextSDK, bundle, PushConstants.FCM.toString())
    }

    private fun onThinkingDataEvent(type: Int, properties: JSONObject): JSONObject {
        SdkLogger.log(
            SdkLogger.LogTag.PerfTracker.tag(),
            "ThinkingData event: p0=$type, p1=$properties"
        )
        // Properties are returned unchanged; this only logs them.
        return properties
    }

    private suspend fun checkLogin() {
        // Suspends until gameConfig has a value and the installation id is available.
        val gameConfig = this.gameConfig.awaitValue()
        val firebaseId = gameConfig.awaitInstallationId()
        val deviceInfoString = GsonUtils.toJson(HashMap<String?, String?>().apply {
            put("os", "Android")
            put("model", Build.BRAND + " - " + Build.MODEL)
            put("version", Build.VERSION.RELEASE)
        })
        val params = hashMapOf(
            "frb_installation_id" to firebaseId,
            "frb_app_instance_id" to gameConfig.getAppInstanceId().orEmpty(),
            "device_id" to gameConfig.getDeviceId()?.takeIf { it.isNotBlank() }.orEmpty(),
            "package" to contextSDK.packageName,
            "device_info" to deviceInfoString,
            "sdk_version" to getCachedVersion(),
            "network_type" to contextSDK.networkType(),
            "game_version" to gameInfo().getVersion(),
            "appsflyer_id" to getAppsFlyerUid()
        )

        // game_id is added to params before dispatch, so both logged events below also carry it.
        params["game_id"] = gameInfo().getGameId()
        dispatchParams(getAnalytics(), params)

        // Tracking Vng Game ID event
        val vngGameParam = HashMap<String, Any?>().apply {
            put("game_id", gameInfo().getGameId())
            put("af_id", getAppsFlyerUid())
            put("firebase_id", firebaseId)
            // putAll runs last, so any key also present in params takes the params value.
            putAll(params)
        }
        getAnalytics().logEvent(vngGameParam, TrackingType.VNGGAMESID())

        // Tracking Facebook Game ID event
        hashMapOf(
            "fb_facebook_id" to gameInfo().getSocial(SocialType.FACEBOOK)?.getId(),
            "vng_ge_facebook_id" to gameInfo().getSocial(SocialType.FACEBOOK)?.getId()
        ).apply { putAll(params) }
            .let {
                getAnalytics().logEvent(it, TrackingType.FACEBOOK())
            }
    }

    fun updatePlaytimeConfig(config: PingPlayingTime) {
        val oldConfig = pingPlayingTime
        pingPlayingTime = config

        SdkLogger.log(
            SdkLogger.LogTag.PerfTracker.tag(),
            "PlaytimeDriver: updatePlaytimeConfig active=${config.isActive} interval=${config.getIntervalSeconds()}"
        )

        // The gate is updated for every config, including the first one, before the restart check
        // below.
        updatePlaytimeGate()

        // Restart the running tracker only when the interval of an earlier config changed.
        if (oldConfig != null && oldConfig.getIntervalSeconds() != config.getIntervalSeconds() &&
            config.isActive && analyticConfig.isActive
        ) {
            analyticConfig.start(config.getIntervalSeconds(), getSdkScope())
        }
    }

    private fun fetchBootInfo(callback: ((BootInfo) -> Unit)? = null) {
        getSdkScope().launch {
            // The boot-info flow is launched as a child of the outer coroutine, and the callback
            // runs for every emitted BootInfo. With a null callback the flow is still collected.
            getBootInfoUseCase().invoke(BootInfoUseCaseParam(_gameInfoLazy.value, true))
                .onEach { bootInfo ->
                    if (callback != null) {
                        callback(bootInfo)
                    }
                }
                .launchIn(this)
        }
    }
}
