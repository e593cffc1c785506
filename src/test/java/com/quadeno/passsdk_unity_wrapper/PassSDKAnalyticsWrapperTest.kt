/*
 * Runs PassSDKAnalyticsWrapper calls as scripts through UnityHost.play, then checks what each
 * platform recorded: log lines through ShadowLog, AppEventsLogger.events, TDAnalytics.records,
 * AFAdRevenueData.records and Backend.received for pass. Each private helper reads one of these
 * sources. cleverTap and passLog poll, because those deliveries arrive on another thread or after
 * a delay. setUp raises log levels so that the lines log() searches for are captured.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import backend.Backend
import cn.thinkingdata.analytics.TDAnalytics
import com.appsflyer.AFAdRevenueData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.MediationNetwork
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import host.UnityHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The wrapper's analytics jobs as Unity runs them, after GTSDK.INIT: each family's event reaches its
 * platform client with the game's parameters (Facebook's and ThinkingData's stand-in records,
 * CleverTap's queue, AppsFlyer's own log and the values handed to it, the SDK's Firebase line, the backend stand-in's PASS
 * logs). None answers Unity; a malformed data JSON throws back to the caller and sends nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKAnalyticsWrapperTest {

    @Before
    fun setUp() {
        // Lets ShadowLog keep PassSDK debug lines, which log() searches.
        ShadowLog.setLoggable("PassSDK", Log.DEBUG)
        // Raises CleverTap's logging so that queued event JSON appears in the logs cleverTap()
        // reads.
        CleverTapAPI.setDebugLevel(3)
        // AppsFlyer's debug log supplies the sendTrackingWithEvent line one test waits for.
        AppsFlyerLib.getInstance().setDebugLog(true)
    }

    /**
     * JUnit creates a new instance for each test, so every test gets its own host.
     */
    private val host = UnityHost()

    private fun play(vararg calls: String): List<Array<String>> {
        host.start()
        // Each script ends with a wait step so that asynchronous deliveries can settle. The return
        // value is the list of messages Unity received.
        return host.play(*calls, "wait 300")
    }

    /**
     * Returns the last matching line, so a repeated event reports its most recent send.
     */
    private fun log(text: String): String? = ShadowLog.getLogs().lastOrNull { it.msg.contains(text) }?.msg

    private fun facebook(name: String) = AppEventsLogger.events().lastOrNull { it.name == name }

    private fun thinkingData(name: String) =
        TDAnalytics.records().lastOrNull { it.method == "track" && it.args[0] == name }

    /** CleverTap queues events on its own thread. */
    private fun cleverTap(name: String): String {
        // Polls until the line appears; on timeout, the failure message names the missing event.
        assertTrue("CleverTap queued no $name", host.until { log("\"evtName\":\"$name\"") != null })
        return log("\"evtName\":\"$name\"")!!
    }

    /** The PASS log store sends after 5 s without new logs, later while it moves logs kept in the tracking config. */
    private fun passLog(eventType: String): Map<String, Any> {
        // 200 tries 100 ms apart give about 20 seconds, enough to cover the store's 5-second quiet
        // period before it sends.
        repeat(200) {
            Backend.received("pass").lastOrNull { it["EventType"] == eventType }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no PASS log $eventType")
    }

    @Test
    fun firebaseEventCarriesItsTexts() {
        val messages = play("call PassSDKAnalyticsWrapper firebaseCustomEvent \"stage_clear\" {\"stage\":\"3\",\"hero\":\"ann\"}")

        // An empty list shows that the call answered nothing back to Unity.
        assertTrue(messages.isEmpty())
        val sent = log("Sent event to Firebase: stage_clear")!!
        // The Firebase line prints each parameter as key=value.
        assertTrue(sent.contains("stage=3") && sent.contains("hero=ann"))
        assertNull(facebook("stage_clear"))
    }

    @Test
    fun facebookEventGoesToFacebookOnly() {
        play("call PassSDKAnalyticsWrapper facebookCustomEvent \"fb_stage_clear\" {\"stage\":\"4\"}")

        assertEquals("4", facebook("fb_stage_clear")!!.parameters.getString("stage"))
        assertNull(log("Sent event to Firebase: fb_stage_clear"))
    }

    @Test
    fun appsFlyerEventCarriesItsValues() {
        play("call PassSDKAnalyticsWrapper appsFlyerCustomEvent \"af_stage_clear\" {\"stage\":5,\"hero\":\"ann\"}")

        assertTrue(host.until { ShadowLog.getLogs().any { it.tag.startsWith("AppsFlyer") && it.msg.endsWith("sendTrackingWithEvent: af_stage_clear") } })
        val handed = log("APPSFLYER: af_stage_clear")!!
        // The number 5 reaches AppsFlyer as 5.0, while text values stay as text.
        assertTrue(handed.contains("stage=5.0") && handed.contains("hero=ann"))
    }

    @Test
    fun adRevenueMapsTheMediationCodeAndNeedsAnIsoCurrency() {
        // As asserted, code 3 maps to APPLOVIN_MAX and 2 to IRONSOURCE. The lowercase currency usd
        // is rejected, so no vungle record is made.
        play(
            "call PassSDKAnalyticsWrapper appsFlyerAdRevenue \"admob\" 3 \"USD\" 0.5 {\"placement\":\"home\"}",
            "call PassSDKAnalyticsWrapper appsFlyerAdRevenue \"unityads\" 2 \"EUR\" 0.25 {}",
            "call PassSDKAnalyticsWrapper appsFlyerAdRevenue \"vungle\" 1 \"usd\" 0.75 {}",
        )

        val records = AFAdRevenueData.records()
        val admob = records.last { it.monetizationNetwork == "admob" }
        assertEquals(MediationNetwork.APPLOVIN_MAX, admob.mediationNetwork)
        assertEquals("USD", admob.currencyIso4217Code)
        assertEquals(0.5, admob.revenue, 0.0)
        assertEquals(MediationNetwork.IRONSOURCE, records.last { it.monetizationNetwork == "unityads" }.mediationNetwork)
        assertTrue(records.none { it.monetizationNetwork == "vungle" })
    }

    @Test
    fun dataPlatformEventIsNamedByItsName() {
        play("call PassSDKAnalyticsWrapper dataPlatformCustomEvent \"dp_stage_clear\" {\"stage\":\"8\",\"EventType\":\"other\"}")

        // The log's EventType is the event name; the EventType field inside the data does not
        // replace it.
        val sent = passLog("dp_stage_clear")
        assertEquals("8", sent["stage"])
        assertTrue(Backend.received("pass").none { it["EventType"] == "other" })
    }

    @Test
    fun cdnAndResourceTrackingReachTheBackendWithTheDeviceState() {
        // The complete call's data is the text null and the event is still sent.
        play(
            "call PassSDKAnalyticsWrapper cdnDownloadStart {\"bundle\":\"cdn-start\"}",
            "call PassSDKAnalyticsWrapper cdnDownloadComplete {\"bundle\":\"cdn-complete\"}",
            "call PassSDKAnalyticsWrapper cdnExtractResourceStart {\"bundle\":\"extract-start\"}",
            "call PassSDKAnalyticsWrapper cdnExtractResourceComplete \"null\"",
        )

        // Waiting for the last call's log first lets the other three be read from a single
        // snapshot.
        passLog("sdk_resource_extract_complete")
        val logs = Backend.received("pass")
        for ((eventType, bundle) in listOf(
            "sdk_cdn_download_start" to "cdn-start",
            "sdk_cdn_download_complete" to "cdn-complete",
            "sdk_resource_extract_start" to "extract-start",
        )) {
            // Each CDN and extract event also gains ruid and free_ram_size, added beside the
            // game's bundle field.
            val sent = logs.last { it["EventType"] == eventType && it["bundle"] == bundle }
            assertNotNull(sent["ruid"])
            assertNotNull(sent["free_ram_size"])
        }
        assertNotNull(logs.last { it["EventType"] == "sdk_resource_extract_complete" }["free_disk_size"])
        // The download start also reaches AppsFlyer with its data.
        assertTrue(log("APPSFLYER: sdk_cdn_download_start")!!.contains("bundle=cdn-start"))
    }

    @Test
    fun cleverTapEventIsQueuedWithItsValues() {
        play("call PassSDKAnalyticsWrapper cleverTapCustomEvent \"ct_stage_clear\" {\"stage\":\"6\"}")

        assertTrue(cleverTap("ct_stage_clear").contains("\"evtData\":{\"stage\":\"6\"}"))
    }

    @Test
    fun thinkingDataEventIsTrackedForTheRole() {
        // The role is set first, so track receives the role id as its third argument.
        play(
            "call PassSDKAnalyticsWrapper thinkingDataSetRole \"Hero\" \"role-9\"",
            "call PassSDKAnalyticsWrapper thinkingDataCustomEvent \"td_stage_clear\" {\"stage\":\"7\"}",
        )

        val records = TDAnalytics.records()
        assertEquals("role-9", records.last { it.method == "login" }.args[0])
        // userSet receives the role name as JSON text under username.
        assertEquals("{\"username\":\"Hero\"}", records.last { it.method == "userSet" }.args[0])
        val track = thinkingData("td_stage_clear")!!
        assertEquals("{\"stage\":\"7\"}", track.args[1])
        assertEquals("role-9", track.args[2])
        assertNull(facebook("td_stage_clear"))
    }

    @Test
    fun gameFamiliesReachThePlatformsWithTheirValues() {
        // Each family call begins with role id and server id, except regExtractResourceEnd, whose
        // first argument is a size.
        play(
            "call PassSDKAnalyticsWrapper scJoinGuild \"r1\" \"s1\" \"g1\" \"Dragons\" {\"members\":\"12\"}",
            "call PassSDKAnalyticsWrapper miscCustomerSupport \"r1\" \"s1\" {}",
            "call PassSDKAnalyticsWrapper iapClickToBuyItem \"r1\" \"s1\" \"gem-100\" \"100 gems\" \"0.99\" \"USD\" {}",
            "call PassSDKAnalyticsWrapper mdaLevelUp \"r1\" \"s1\" \"31\" {}",
            "call PassSDKAnalyticsWrapper nruTutorialStart \"r1\" \"s1\" \"0\" {}",
            "call PassSDKAnalyticsWrapper regExtractResourceEnd \"4096\" {\"cdn\":\"asia\"}",
        )

        assertEquals("12", facebook("sc_join_guild")!!.parameters.getString("members"))
        // server_id comes from the call's second argument, not from the data JSON.
        assertEquals("s1", facebook("misc_customer_support")!!.parameters.getString("server_id"))
        assertEquals("gem-100", facebook("iap_click_to_buy_item")!!.parameters.getString("item_id"))
        // ThinkingData receives the level under current_level inside its JSON properties.
        assertTrue((thinkingData("mda_level_up")!!.args[1] as String).contains("\"current_level\":\"31\""))
        assertTrue(log("Sent event to Firebase: nru_tutorial_start")!!.contains("progress=0"))
        // The size argument reaches CleverTap as the text 4096.
        assertTrue(cleverTap("reg_extract_resource_end").contains("\"size\":\"4096\""))
    }

    @Test
    fun customEventGoesToTheCodedPlatformsAndAdRevenueToAll() {
        play(
            "call PassSDKAnalyticsWrapper sendCustomEvent \"boss_kill\" {\"boss\":\"hydra\"} " +
                "[{\"Provider\":3,\"Prefix\":\"fb_\"},{\"Provider\":4,\"Prefix\":\"td_\"},{\"Provider\":9,\"Prefix\":\"af_\"}]",
            "call PassSDKAnalyticsWrapper miscAdRevenue \"applovin\" 13 0.75 \"EUR\" {\"placement\":\"shop\"}",
        )

        assertEquals("hydra", facebook("fb_boss_kill")!!.parameters.getString("boss"))
        assertTrue((thinkingData("td_boss_kill")!!.args[1] as String).contains("hydra"))
        assertNotNull(log("APPSFLYER: af_boss_kill"))
        assertNull(facebook("boss_kill"))
        // Mediation code 13 maps to IRONSOURCE, and the same revenue also reaches Facebook as
        // misc_ad_revenue with its data.
        assertEquals(MediationNetwork.IRONSOURCE, AFAdRevenueData.records().last { it.monetizationNetwork == "applovin" }.mediationNetwork)
        assertEquals("shop", facebook("misc_ad_revenue")!!.parameters.getString("placement"))
    }

    @Test
    fun malformedDataThrowsAndSendsNothing() {
        // Four failure cases: a number value for Facebook, null data, null data on a family call,
        // and a null platform list. Each call throws before sending anything.
        play(
            "call PassSDKAnalyticsWrapper facebookCustomEvent \"fb_bad_number\" {\"stage\":3}",
            "call PassSDKAnalyticsWrapper facebookCustomEvent \"fb_bad_null\" \"null\"",
            "call PassSDKAnalyticsWrapper scShareToFacebook \"r1\" \"s1\" \"null\"",
            "call PassSDKAnalyticsWrapper sendCustomEvent \"bad_platforms\" {} \"null\"",
        )

        assertTrue(AppEventsLogger.events().none { it.name in setOf("fb_bad_number", "fb_bad_null", "sc_share_to_facebook") })
        // No log line mentions bad_platforms, so nothing was sent for it.
        assertNull(log("bad_platforms"))
    }
}
