/*
 * Each test calls VGSDKAnalytics or the tracker taken from AnalyticsTracker.current after setUp
 * starts UnityHost. It then reads back what each destination recorded. Facebook and ThinkingData
 * come from AppEventsLogger.events() and TDAnalytics.records(). CleverTap, Firebase and AppsFlyer
 * come from ShadowLog lines, and PASS logs from Backend.received("pass"). Every lookup takes the
 * last matching entry, so an older record with the same name is passed over. Destinations that
 * answer later are polled through host.until before they are read.
 */
package vng.com.sdk

import android.os.Bundle
import android.os.Looper
import android.util.Log
import backend.Backend
import cn.thinkingdata.analytics.TDAnalytics
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.appevents.AppEventsLogger
import host.UnityHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.internal.core.analytic.AnalyticsTracker
import vng.com.sdk.internal.core.analytic.dispatchParams

/**
 * VGSDKAnalytics and the SDK's tracker, after GTSDK.INIT: an event reaches every platform client
 * with its parameters (the Facebook and ThinkingData stand-ins' records, CleverTap's queue (its
 * log), the values handed to AppsFlyer, the SDK's Firebase line and the backend stand-in's PASS
 * logs), the role becomes ThinkingData's account, the device parameters go with every PASS log,
 * purchases go to Facebook and charges to CleverTap. The families through the Unity wrapper:
 * PassSDKAnalyticsWrapperTest.
 */
@RunWith(RobolectricTestRunner::class)
class VGSDKAnalyticsTest {

    private lateinit var tracker: AnalyticsTracker

    private val host = UnityHost()

    @Before
    fun setUp() {
        // The PassSDK tag must be loggable at DEBUG so its Firebase and APPSFLYER lines reach
        // ShadowLog. CleverTap's debug level is raised so its queued events show in its log, where
        // cleverTap() looks for them.
        ShadowLog.setLoggable("PassSDK", Log.DEBUG)
        CleverTapAPI.setDebugLevel(3)
        host.start()
        // current is set once host.start has initialised the SDK. The !! makes setUp fail if it
        // has not.
        tracker = AnalyticsTracker.current!!
    }

    /**
     * last { } throws NoSuchElementException when no event has that name, so a missing event fails
     * the test at this lookup.
     */
    private fun facebook(name: String) = AppEventsLogger.events().last { it.name == name }

    /**
     * A ThinkingData track record holds the event name in args[0] and the properties as one JSON
     * string in args[1]. Callers therefore match substrings of that text.
     */
    private fun thinkingData(name: String) =
        TDAnalytics.records().last { it.method == "track" && it.args[0] == name }.args[1] as String

    private fun log(tag: String, text: String): String? {
        // Draining the main looper first lets posted work write its lines before the search. Any
        // tag that begins with the given text counts.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowLog.getLogs().lastOrNull { it.tag.startsWith(tag) && it.msg.contains(text) }?.msg
    }

    /** CleverTap queues events on its own thread. */
    private fun cleverTap(text: String): String {
        // log is called inside the wait so each poll drains the looper again. The final call
        // re-reads the line that ended the wait.
        assertTrue("CleverTap queued nothing with $text", host.until { log("CleverTap", text) != null })
        return log("CleverTap", text)!!
    }

    /** The PASS log store sends after 5 s without new logs. */
    private fun passLog(eventType: String): Map<String, Any> {
        // Backend.received("pass") is read twice: once to wait for the type, then to take the
        // latest log of that type as a field map.
        assertTrue("no PASS log $eventType", host.until { Backend.received("pass").any { it["EventType"] == eventType } })
        return Backend.received("pass").last { it["EventType"] == eventType }
    }

    @Test
    fun socialEventReachesEveryPlatform() {
        // "members" is an extra parameter. The asserts below expect it merged beside role_id and
        // guild_name at Facebook and in the PASS log.
        VGSDKAnalytics.scCreateGuild("role-1", "server-1", "guild-1", "Dragons", hashMapOf("members" to "12"))

        val fb = facebook("sc_create_guild").parameters
        assertEquals("role-1", fb.getString("role_id"))
        assertEquals("Dragons", fb.getString("guild_name"))
        assertEquals("12", fb.getString("members"))
        assertTrue(thinkingData("sc_create_guild").contains("\"guild_id\":\"guild-1\""))
        assertTrue(cleverTap("\"evtName\":\"sc_create_guild\"").contains("\"server_id\":\"server-1\""))
        // The Firebase line prints the parameters, so the role shows inside it as role_id=role-1.
        assertTrue(log("PassSDK", "Sent event to Firebase: sc_create_guild")!!.contains("role_id=role-1"))
        assertTrue(log("PassSDK", "APPSFLYER: sc_create_guild") != null)
        val pass = passLog("sc_create_guild")
        assertEquals("guild-1", pass["guild_id"])
        assertEquals("12", pass["members"])
    }

    @Test
    fun nruEventReachesThinkingDataWithTheRole() {
        // Setting the role name first shows up as a ThinkingData userSet of {"username":"Hero"}.
        // The track record then carries role-5 in args[2].
        VGSDKAnalytics.miscConfigAnalytics("role-5", "Hero")
        VGSDKAnalytics.nruTutorialProgress50("role-5", "server-5", "50", hashMapOf())

        val track = TDAnalytics.records().last { it.method == "track" && it.args[0] == "nru_tutorial_progress_50" }
        assertTrue((track.args[1] as String).contains("\"progress\":\"50\""))
        assertEquals("role-5", track.args[2])
        assertTrue(TDAnalytics.records().any { it.method == "userSet" && it.args[0] == "{\"username\":\"Hero\"}" })
    }

    @Test
    fun dataPlatformAndCdnTrackingReachTheBackend() {
        // dispatchParams stores device parameters on the tracker. The PASS log checked below has
        // device_id even though the event itself passes only ruid.
        dispatchParams(tracker, mapOf("game_id" to "game-1", "device_id" to "device-1"))
        // The event names only the APPSFLYER and PASS targets, the two checked below.
        tracker.logEvent("sdk_cdn_download_start", hashMapOf("ruid" to "r-1"), TrackingType.APPSFLYER(), TrackingType.PASS())

        val pass = passLog("sdk_cdn_download_start")
        assertEquals("r-1", pass["ruid"])
        assertEquals("device-1", pass["device_id"])
        assertTrue(log("PassSDK", "APPSFLYER: sdk_cdn_download_start") != null)
    }

    @Test
    fun purchaseAndCheckoutReachFacebook() {
        // logPurchase takes the amount and currency apart from the bundle. Facebook gets 0.99 as
        // valueToSum and USD as fb_currency, next to the bundle's fb_content_id.
        tracker.logPurchase(Bundle().apply { putString("fb_content_id", "gem-100") }, 0.99, "USD")
        // Here the bundle's EventType names the Facebook event, fb_mobile_initiated_checkout,
        // which gets 1.99 as its sum.
        tracker.logIncomeEvent(Bundle().apply { putString("EventType", "fb_mobile_initiated_checkout") }, 1.99)

        val purchase = facebook("fb_mobile_purchase")
        // A delta of 0.0 demands exactly the double passed in.
        assertEquals(0.99, purchase.valueToSum!!, 0.0)
        assertEquals("USD", purchase.parameters.getString("fb_currency"))
        assertEquals("gem-100", purchase.parameters.getString("fb_content_id"))
        assertEquals(1.99, facebook("fb_mobile_initiated_checkout").valueToSum!!, 0.0)
    }

    @Test
    fun chargesAndErrorsReachCleverTap() {
        // The second argument is the list of charged items. Its gem-100 must appear in the queued
        // Charged event.
        tracker.reportPayment(hashMapOf("Amount" to 300, "Payment mode" to "Play"), arrayListOf(hashMapOf<String, Any>("Item" to "gem-100")))
        // Only the error text is searched for below; the code 512 is not checked.
        tracker.reportError("store unavailable", 512)

        assertTrue(cleverTap("\"evtName\":\"Charged\"").contains("gem-100"))
        assertTrue(cleverTap("store unavailable") != null)
    }
}
