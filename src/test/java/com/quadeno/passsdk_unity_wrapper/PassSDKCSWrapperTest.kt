/*
 * Runs PassSDKCSWrapper support and web-page calls through UnityHost. It inspects the opened
 * screen by finding the SDK's WebView among the window roots. Answers are read with
 * host.answer(id), whose first element is dropped before the method and JSON envelope are
 * compared. Web screens are closed with the click imgClose or back steps. The AIHelp tests read
 * its static UserProfile and Const fields once init has run.
 */
package com.quadeno.passsdk_unity_wrapper

import android.content.Intent
import android.view.WindowManagerGlobal
import android.webkit.WebView
import host.UnityHost
import net.aihelp.common.Const
import net.aihelp.common.UserProfile
import net.aihelp.config.AIHelpContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.customersupport.CustomerSupportInterface
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyAction

/**
 * Customer support and web page jobs, as Unity runs them: the SDK's web page screen opens, and
 * closing it answers Unity. AIHelp (the real library) gets the player and the entrance.
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKCSWrapperTest {

    private val host = UnityHost()

    /** The web view of the screen on top, once it shows. */
    private fun shownWebView(): WebView {
        val windows = WindowManagerGlobal.getInstance()
        // Searches every window root, re-evaluated on each poll, and keeps the web views found.
        val shown = { windows.viewRootNames.mapNotNull { windows.getRootView(it)?.findViewById<WebView>(R.id.webview) } }
        // The result of until is ignored; if no web view ever shows, last() throws on the empty
        // list.
        host.until { shown().isNotEmpty() }
        return shown().last()
    }

    @Test
    fun showCustomerSupportOpensThePlayersSupportPageAndAnswersClosed() {
        host.start()
        host.play(
            "call PassSDKCSWrapper showCustomerSupport {\"userId\":\"u-42\",\"serverId\":\"s1\",\"content\":\"I lost my sword\"} \"cs1\""
        )
        val url = shadowOf(shownWebView()).lastLoadedUrl
        // The page URL must carry the support path plus user_id and server_id from the JSON; url
        // doubles as the failure message.
        assertTrue(url, url.contains("/login/support?") && url.contains("user_id=u-42") && url.contains("server_id=s1"))

        host.play("click imgClose")
        assertEquals(listOf("OnApiOk", """{"identifier":"cs1","value":"closed","isByUnityPlayer":true}"""),
            host.answer("cs1").drop(1))
    }

    @Test
    fun showCustomerSupportWithNoPlayerAnswersTheNeedLoginError() {
        host.start()
        // Logging out before the call means there is no player, which gives the 9000 error instead
        // of a screen.
        SdkCore.instance.logout()
        host.play("call PassSDKCSWrapper showCustomerSupport {\"roleName\":\"Knight\"} \"cs2\"")
        assertEquals(listOf("OnApiError",
            """{"identifier":"cs2","value":"{\"message\":\"Please log in to use this feature.\",\"code\":9000}","isByUnityPlayer":true}"""),
            host.answer("cs2").drop(1))
    }

    @Test
    fun openSupportCenterSendsThePortalsActionsThenItsClose() {
        host.start()
        host.play("call PassSDKCSWrapper openSupportCenter {\"userId\":\"u-42\",\"loginChannel\":\"GUEST\"} \"sc1\"")
        // The portal page exposes this named interface, and calling postMessage acts as the page
        // would.
        val portal = shadowOf(shownWebView()).getJavascriptInterface("__VGSDKCSPortalNative") as CustomerSupportInterface
        // The action comes back flattened, with params merged next to action under type action and
        // a dnr- prefixed identifier. The close answers separately under sc1 with type closed.
        portal.postMessage("""{"action":"ticket_created","params":{"ticketId":"T-7"}}""")

        val action = host.answer("dnr-sc1") // the screen closes once the action has answered
        host.play("click imgClose")
        assertEquals(listOf(
            listOf("OnApiOk", """{"identifier":"dnr-sc1","value":"{\"type\":\"action\",\"data\":{\"action\":\"ticket_created\",\"ticketId\":\"T-7\"}}","isByUnityPlayer":true}"""),
            listOf("OnApiOk", """{"identifier":"sc1","value":"{\"type\":\"closed\"}","isByUnityPlayer":true}""")
        ), listOf(action, host.answer("sc1")).map { it.drop(1) })
    }

    @Test
    fun theSupportCenterKeepsItsOwnPagesAndOpensAnotherSitesInTheBrowser() {
        host.start()
        host.play("call PassSDKCSWrapper openSupportCenter {\"userId\":\"u-42\",\"loginChannel\":\"GUEST\"} \"sc3\"")
        val portal = shownWebView()
        val client = shadowOf(portal).webViewClient
        val page = shadowOf(portal).lastLoadedUrl
        // The same page path with another query is not overridden, so it stays in the web view.
        assertFalse(client.shouldOverrideUrlLoading(portal, page.substringBefore("?") + "?faq=1"))

        // Another site never gets the portal's bridge: the browser opens it.
        assertTrue(client.shouldOverrideUrlLoading(portal, "https://forum.game.example/topic/1"))
        // The browser is opened asynchronously, so the test polls the started intents.
        assertTrue(host.until { host.started.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://forum.game.example/topic/1" } })
    }

    @Test
    fun showWebViewAnswersClosedOnBackAndAnErrorForAnEmptyUrl() {
        host.start()
        host.play("call PassSDKCSWrapper showWebView \"http://127.0.0.1/news.html\" \"wv1\"")
        assertEquals("http://127.0.0.1/news.html", shadowOf(shownWebView()).lastLoadedUrl)

        host.play("back")
        // Back answers the first call with closed.
        val closed = host.answer("wv1")
        // An empty URL answers OnApiError with code 9000.
        host.play("call PassSDKCSWrapper showWebView \"\" \"wv2\"")
        assertEquals(listOf(
            listOf("OnApiOk", """{"identifier":"wv1","value":"closed","isByUnityPlayer":true}"""),
            listOf("OnApiError", """{"identifier":"wv2","value":"{\"message\":\"Empty url\",\"code\":9000}","isByUnityPlayer":true}""")
        ), listOf(closed, host.answer("wv2")).map { it.drop(1) })
    }

    @Test
    fun aiHelpKeepsThePlayerAndIsAskedForTheEntranceWhichItCannotOpenWithoutItsServer() {
        host.start()
        // AIHelp's init ran for this test's SDK, with the settings' keys.
        assertTrue(host.until { AIHelpContext.getInstance().context === RuntimeEnvironment.getApplication() })
        assertEquals(listOf("YOUR_AIHELP_APP_KEY", "YOUR_AIHELP_APP_ID"), listOf(Const.APP_KEY, Const.APP_ID))

        // customData is a JSON string nested inside the JSON argument, hence the double escaping.
        host.play("call PassSDKCSWrapper aiHelpSetUser {\"userId\":\"u-42\",\"displayName\":\"Knight\",\"serverId\":\"s1\",\"customData\":\"{\\\"vip\\\":\\\"3\\\"}\"}")
        assertTrue(host.until { UserProfile.USER_ID == "u-42" })
        assertEquals(listOf("Knight", "s1"), listOf(UserProfile.USER_NAME, UserProfile.SERVER_ID))
        assertTrue(UserProfile.CUSTOM_DATA, UserProfile.CUSTOM_DATA.contains("\"vip\":\"3\""))

        // The empty screen hands the entrance to AIHelpSupport.show, which, its server out of reach, opens nothing.
        host.play("call PassSDKCSWrapper aihelpShowAllFAQs {\"entranceId\":\"E001\"}")
        assertTrue(host.until { ShadowLog.getLogsForTag("AIHelp").any { it.msg.contains("the API you called is not available") } })
        // The last started intent carries a SetAIHelpApiConfig action under empty_action, and it
        // holds the entrance id.
        val action = host.started.last().getParcelableExtra<EmptyAction>("empty_action") as EmptyAction.SetAIHelpApiConfig
        assertEquals("E001", action.apiConfig.entranceId)
        // No AIHelp activity was started.
        assertTrue(host.started.none { it.component?.className?.startsWith("net.aihelp") == true })
    }

    @Test
    fun aiHelpSetUserWithNoCustomDataStillGivesAIHelpThePlayer() {
        host.start()
        // No serverId or customData is given, yet the user id and name still reach UserProfile.
        host.play("call PassSDKCSWrapper aiHelpSetUser {\"userId\":\"u-7\",\"displayName\":\"Archer\"}")
        assertTrue(host.until { UserProfile.USER_ID == "u-7" })
        assertEquals("Archer", UserProfile.USER_NAME)
    }
}
