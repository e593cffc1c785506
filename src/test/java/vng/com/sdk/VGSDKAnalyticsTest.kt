package vng.com.sdk

import android.os.Bundle
import android.os.Looper
import android.util.Log
import backend.Backend
import cn.thinkingdata.analytics.TDAnalytics
import com.appsflyer.AFAdRevenueData
import com.appsflyer.MediationNetwork
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import host.BackendStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.VGSDKAnalyticsPlatform
import vng.com.sdk.core.data.models.VGSDKAnalyticsProvider
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.internal.core.analytic.AnalyticContext
import vng.com.sdk.internal.core.analytic.AnalyticsTracker
import vng.com.sdk.internal.core.analytic.AppsFlyerAdRevenueTracker
import vng.com.sdk.internal.core.analytic.AppsFlyerTracker
import vng.com.sdk.internal.core.analytic.CleverTapTracker
import vng.com.sdk.internal.core.analytic.FacebookTracker
import vng.com.sdk.internal.core.analytic.FirebaseTracker
import vng.com.sdk.internal.core.analytic.PassTracker
import vng.com.sdk.internal.core.analytic.ThinkingDataTracker
import vng.com.sdk.internal.core.analytic.dispatchParams
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.data.remote.executors.PassLogExecutorImpl
import vng.com.sdk.internal.core.data.repositories.PassLogRepositoryImpl
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase
import vng.com.sdk.internal.core.domain.local.SdkLogDao
import vng.com.sdk.internal.core.domain.usecases.PassLogUseCase
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.PermissionHelper

/**
 * Each analytics family, sent as the game sends it, reaches its platform clients with its
 * parameters: the Facebook and ThinkingData stand-ins' records, CleverTap's queue (its log),
 * AppsFlyer's answer, the SDK's Firebase line and the backend stand-in's PASS logs.
 */
@RunWith(RobolectricTestRunner::class)
class VGSDKAnalyticsTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var tracker: AnalyticsTracker

    @Before
    fun setUp() {
        BackendStandIn.start()
        ShadowLog.setLoggable("PassSDK", Log.DEBUG)
        val loaded = GameInfo.load(context)
        val gameInfo = GameInfo(
            loaded.gameId, loaded.version, loaded.appsFlyerDevKey, loaded.aiHelp,
            GameInfo.ThinkingData("td-app", "https://td.example"), loaded.payment, loaded.baseUrls,
            loaded.guestLimit(), loaded.socials
        )
        val prefs = context.getSharedPreferences("vgsdk_analytics_test", 0)
        // As the SDK starts the clients it has settings for.
        FacebookSdk.sdkInitialize(context)
        TDAnalytics.init(context, "td-app", "https://td.example")
        CleverTapAPI.setDebugLevel(3)
        val cleverTap = CleverTapAPI.instanceWithConfig(
            context, CleverTapInstanceConfig.createInstance(context, "TEST-ACCOUNT", "TEST-TOKEN")
        )!!
        val passLog = PassLogUseCase(
            gameInfo, PassLogRepositoryImpl(PassLogExecutorImpl()),
            SdkLogDao(SDKLogDatabase(context, "sdk_log.db")), PermissionHelper(prefs)
        )
        val analyticContext = AnalyticContext()
        tracker = AnalyticsTracker(
            setOf(
                FirebaseTracker(context, gameInfo),
                FacebookTracker(context, gameInfo),
                AppsFlyerTracker(context, gameInfo),
                AppsFlyerAdRevenueTracker(context, gameInfo),
                CleverTapTracker(cleverTap, gameInfo),
                ThinkingDataTracker(gameInfo),
                PassTracker(
                    gameInfo, passLog,
                    ConfigHolder(prefs, "trackingConfig", TrackingConfig::class.java, TrackingConfig()),
                    analyticContext
                ),
            ),
            analyticContext,
            ConfigHolder(prefs, "gameConfig", GameConfig::class.java, GameConfig(storedToken = "push-token-1")),
        )
    }

    private fun facebook(name: String) = AppEventsLogger.events().last { it.name == name }

    private fun thinkingData(name: String) =
        TDAnalytics.records().last { it.method == "track" && it.args[0] == name }.args[1] as String

    private fun log(tag: String, text: String): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowLog.getLogs().lastOrNull { it.tag.startsWith(tag) && it.msg.contains(text) }?.msg
    }

    /** CleverTap queues events on its own thread. */
    private fun cleverTap(text: String): String {
        repeat(50) {
            log("CleverTap", text)?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("CleverTap queued nothing with $text")
    }

    /** The PASS log store sends after 5 s without new logs. */
    private fun passLog(eventType: String): Map<String, Any> {
        repeat(100) {
            Backend.received("pass").lastOrNull { it["EventType"] == eventType }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no PASS log $eventType")
    }

    @Test
    fun socialEventReachesEveryPlatform() {
        VGSDKAnalytics.scCreateGuild("role-1", "server-1", "guild-1", "Dragons", hashMapOf("members" to "12"))

        val fb = facebook("sc_create_guild").parameters
        assertEquals("role-1", fb.getString("role_id"))
        assertEquals("Dragons", fb.getString("guild_name"))
        assertEquals("12", fb.getString("members"))
        assertTrue(thinkingData("sc_create_guild").contains("\"guild_id\":\"guild-1\""))
        assertTrue(cleverTap("\"evtName\":\"sc_create_guild\"").contains("\"server_id\":\"server-1\""))
        assertTrue(log("PassSDK", "Sent event to Firebase: sc_create_guild")!!.contains("role_id=role-1"))
        assertTrue(log("PassSDK", "to AppsFlyer: sc_create_guild") != null)
        val pass = passLog("sc_create_guild")
        assertEquals("guild-1", pass["guild_id"])
        assertEquals("12", pass["members"])
    }

    @Test
    fun miscEventCarriesItsParameters() {
        VGSDKAnalytics.miscCustomEvent("playing_time", hashMapOf("minutes" to 5))
        VGSDKAnalytics.miscSwitchAccount("role-2", "server-2", hashMapOf())

        assertEquals("5", facebook("playing_time").parameters.getString("minutes"))
        assertTrue(thinkingData("misc_switch_account").contains("\"role_id\":\"role-2\""))
    }

    @Test
    fun iapEventCarriesTheItem() {
        VGSDKAnalytics.iapPurchasedItem("role-3", "server-3", "gem-100", "100 gems", "0.99", "USD", hashMapOf())

        val fb = facebook("iap_purchased_item").parameters
        assertEquals("gem-100", fb.getString("item_id"))
        assertEquals("0.99", fb.getString("item_price"))
        assertEquals("USD", fb.getString("item_currency"))
    }

    @Test
    fun mdaEventReachesCleverTap() {
        VGSDKAnalytics.mdaGacha("role-4", "server-4", "premium", hashMapOf("pulls" to "10"))

        val queued = cleverTap("\"evtName\":\"mda_gacha\"")
        assertTrue(queued.contains("\"gacha_type\":\"premium\""))
        assertTrue(queued.contains("\"pulls\":\"10\""))
    }

    @Test
    fun nruEventReachesThinkingDataWithTheRole() {
        VGSDKAnalytics.miscConfigAnalytics("role-5", "Hero")
        VGSDKAnalytics.nruTutorialProgress50("role-5", "server-5", "50", hashMapOf())

        val track = TDAnalytics.records().last { it.method == "track" && it.args[0] == "nru_tutorial_progress_50" }
        assertTrue((track.args[1] as String).contains("\"progress\":\"50\""))
        assertEquals("role-5", track.args[2])
        assertTrue(TDAnalytics.records().any { it.method == "userSet" && it.args[0] == "{\"username\":\"Hero\"}" })
    }

    @Test
    fun regEventCarriesTheSize() {
        VGSDKAnalytics.regCDNDownload75("2048", hashMapOf("cdn" to "asia"))

        val fb = facebook("reg_cdn_download_75").parameters
        assertEquals("2048", fb.getString("size"))
        assertEquals("asia", fb.getString("cdn"))
    }

    @Test
    fun customEventGoesOnlyToTheNamedPlatformsWithTheirPrefixes() {
        VGSDKAnalytics.sendCustomEvent(
            "boss_kill", hashMapOf("boss" to "hydra"),
            VGSDKAnalyticsPlatform(VGSDKAnalyticsProvider.facebook, "fb_"),
            VGSDKAnalyticsPlatform(VGSDKAnalyticsProvider.thinkingData, "td_"),
        )

        assertEquals("hydra", facebook("fb_boss_kill").parameters.getString("boss"))
        assertTrue(thinkingData("td_boss_kill").contains("hydra"))
        assertTrue(AppEventsLogger.events().none { it.name == "td_boss_kill" || it.name == "boss_kill" })
    }

    @Test
    fun adRevenueReachesAppsFlyerAdRevenue() {
        VGSDKAnalytics.miscAdRevenue("admob", VGSDKAdRevenueMediationNetwork.AppLovinMax, 0.25, "USD", hashMapOf("placement" to "home"))

        val revenue = AFAdRevenueData.records().last()
        assertEquals("admob", revenue.monetizationNetwork)
        assertEquals(MediationNetwork.APPLOVIN_MAX, revenue.mediationNetwork)
        assertEquals("USD", revenue.currencyIso4217Code)
        assertEquals(0.25, revenue.revenue, 0.0)
        assertEquals("home", facebook("misc_ad_revenue").parameters.getString("placement"))
    }

    @Test
    fun dataPlatformAndCdnTrackingReachTheBackend() {
        dispatchParams(tracker, mapOf("game_id" to "game-1", "device_id" to "device-1"))
        tracker.logEvent("sdk_cdn_download_start", hashMapOf("ruid" to "r-1"), TrackingType.APPSFLYER(), TrackingType.PASS())

        val pass = passLog("sdk_cdn_download_start")
        assertEquals("r-1", pass["ruid"])
        assertEquals("device-1", pass["device_id"])
        assertTrue(log("PassSDK", "to AppsFlyer: sdk_cdn_download_start") != null)
    }

    @Test
    fun purchaseAndCheckoutReachFacebook() {
        tracker.logPurchase(Bundle().apply { putString("fb_content_id", "gem-100") }, 0.99, "USD")
        tracker.logIncomeEvent(Bundle().apply { putString("EventType", "fb_mobile_initiated_checkout") }, 1.99)

        val purchase = facebook("fb_mobile_purchase")
        assertEquals(0.99, purchase.valueToSum!!, 0.0)
        assertEquals("USD", purchase.parameters.getString("fb_currency"))
        assertEquals("gem-100", purchase.parameters.getString("fb_content_id"))
        assertEquals(1.99, facebook("fb_mobile_initiated_checkout").valueToSum!!, 0.0)
    }

    @Test
    fun chargesAndErrorsReachCleverTap() {
        tracker.reportPayment(hashMapOf("Amount" to 300, "Payment mode" to "Play"), arrayListOf(hashMapOf<String, Any>("Item" to "gem-100")))
        tracker.reportError("store unavailable", 512)

        assertTrue(cleverTap("\"evtName\":\"Charged\"").contains("gem-100"))
        assertTrue(cleverTap("store unavailable") != null)
    }
}
