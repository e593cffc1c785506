package com.quadeno.passsdk_unity_wrapper

import android.view.WindowManagerGlobal
import android.webkit.WebView
import host.UnityHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.customersupport.CustomerSupportInterface

/**
 * Customer support and web page jobs, as Unity runs them: the SDK's web page screen opens, and
 * closing it answers Unity.
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKCSWrapperTest {

    private val host = UnityHost()

    /** The web view of the screen on top. */
    private fun shownWebView(): WebView {
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.mapNotNull { windows.getRootView(it)?.findViewById<WebView>(R.id.webview) }.last()
    }

    @Test
    fun showCustomerSupportOpensThePlayersSupportPageAndAnswersClosed() {
        host.start()
        host.play(
            "call PassSDKCSWrapper showCustomerSupport {\"userId\":\"u-42\",\"serverId\":\"s1\",\"content\":\"I lost my sword\"} \"cs1\"",
            "wait 500"
        )
        val url = shadowOf(shownWebView()).lastLoadedUrl
        assertTrue(url, url.contains("/login/support?") && url.contains("user_id=u-42") && url.contains("server_id=s1"))

        val messages = host.play("click imgClose", "wait 300")
        assertEquals(listOf("OnApiOk", """{"identifier":"cs1","value":"closed","isByUnityPlayer":true}"""),
            messages.single().drop(1))
    }

    @Test
    fun showCustomerSupportWithNoPlayerAnswersTheNeedLoginError() {
        host.start()
        SdkCore.instance.logout()
        val messages = host.play("call PassSDKCSWrapper showCustomerSupport {\"roleName\":\"Knight\"} \"cs2\"", "wait 300")
        assertEquals(listOf("OnApiError",
            """{"identifier":"cs2","value":"{\"message\":\"Please log in to use this feature.\",\"code\":9000}","isByUnityPlayer":true}"""),
            messages.single().drop(1))
    }

    @Test
    fun openSupportCenterSendsThePortalsActionsThenItsClose() {
        host.start()
        host.play("call PassSDKCSWrapper openSupportCenter {\"userId\":\"u-42\",\"loginChannel\":\"GUEST\"} \"sc1\"", "wait 500")
        val portal = shadowOf(shownWebView()).getJavascriptInterface("__VGSDKCSPortalNative") as CustomerSupportInterface
        portal.postMessage("""{"action":"ticket_created","params":{"ticketId":"T-7"}}""")

        val messages = host.play("wait 300", "click imgClose", "wait 300")
        assertEquals(listOf(
            listOf("OnApiOk", """{"identifier":"dnr-sc1","value":"{\"type\":\"action\",\"data\":{\"action\":\"ticket_created\",\"ticketId\":\"T-7\"}}","isByUnityPlayer":true}"""),
            listOf("OnApiOk", """{"identifier":"sc1","value":"{\"type\":\"closed\"}","isByUnityPlayer":true}""")
        ), messages.map { it.drop(1) })
    }

    @Test
    fun showWebViewAnswersClosedOnBackAndAnErrorForAnEmptyUrl() {
        host.start()
        host.play("call PassSDKCSWrapper showWebView \"http://127.0.0.1/news.html\" \"wv1\"", "wait 500")
        assertEquals("http://127.0.0.1/news.html", shadowOf(shownWebView()).lastLoadedUrl)

        val messages = host.play("back", "wait 300", "call PassSDKCSWrapper showWebView \"\" \"wv2\"", "wait 300")
        assertEquals(listOf(
            listOf("OnApiOk", """{"identifier":"wv1","value":"closed","isByUnityPlayer":true}"""),
            listOf("OnApiError", """{"identifier":"wv2","value":"{\"message\":\"Empty url\",\"code\":9000}","isByUnityPlayer":true}""")
        ), messages.map { it.drop(1) })
    }
}
