package com.quadeno.passsdk_unity_wrapper

import android.view.View
import android.view.WindowManagerGlobal
import android.webkit.WebView
import backend.Backend
import host.UnityHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.requireValue

/**
 * The screens a login passes through when the game's settings (the backend stand-in's) ask for them, as Unity's
 * login call opens them: update user, guest protection, secure account, the page after a login, the DC form and the
 * data policy dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKLoginScreensTest {

    private val host = UnityHost()

    @After
    fun tearDown() {
        Backend.setGameSettings("{}")
    }

    /** The user Unity got for identifier. */
    private fun user(identifier: String): JSONObject {
        val message = host.answer(identifier)
        assertEquals(message[2], "OnApiOk", message[1])
        return JSONObject(JSONObject(message[2]).getString("value"))
    }

    private fun windows(): List<View> =
        WindowManagerGlobal.getInstance().let { w -> w.viewRootNames.mapNotNull { w.getRootView(it) } }

    /** Whether a web view (id) comes to show a page under url, within the host's bound. */
    private fun showsPage(id: Int, url: String) = host.until {
        windows().any { root ->
            root.findViewById<WebView>(id)?.let { shadowOf(it).lastLoadedUrl?.startsWith(url) } == true
        }
    }

    /** Whether a view with text comes to show, within the host's bound. */
    private fun shows(text: String) = host.until {
        windows().any { root ->
            ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()
        }
    }

    @Test
    fun aGuestGivesItsInfoSecuresTheAccountAndClosesTheGamesPage() {
        host.start()
        Backend.setGameSettings(
            """{"registerInfos":["phone"],"secureAccountStatus":1,"popupUrl":"https://news.game.example/welcome"}"""
        )
        host.play(
            "call PassSDKLoginWrapper showFormLogin \"screens\"", "click Play as guest",
            "type phone 0901234567", "click btnUpdate", "click btnContinue",
            "type etEmail guest@mail.example", "click btnSecure"
        )
        assertTrue(showsPage(R.id.webview, "https://news.game.example/welcome"))
        host.play("click imgClose")
        val guest = user("screens")
        assertEquals("GU", guest.getString("loginTypeString"))
        assertTrue(SdkCore.instance.userConfig.requireValue().userInfo!!.secureAcnStatus)

        // The info given and the account secured, the guest's next login asks for neither: it needs no tap.
        Backend.setGameSettings("""{"registerInfos":["phone"],"secureAccountStatus":1}""")
        host.play("call PassSDKLoginWrapper directLogin 5 \"again\"")
        assertEquals(guest.getString("userId"), user("again").getString("userId"))
    }

    @Test
    fun aBannedPlayerGetsTheBanInsteadOfTheLoginList() {
        host.start()
        Backend.setGameSettings(
            """{"bann":{"banned":true,"notify":"This device is banned","button":"Appeal","url":"https://support.game.example/appeal"}}"""
        )
        host.play("call PassSDKLoginWrapper showFormLogin \"banned\"")
        assertTrue(shows("This device is banned"))
        host.play("click Appeal")
        assertEquals("https://support.game.example/appeal", host.started.last().dataString)
    }

    @Test
    fun aDirectGuestLoginEndsWhenItSkipsTheGuestProtection() {
        host.start()
        // The third guest login on a device asks for the protection; a direct login shows no screen under it.
        for (identifier in listOf("first", "second")) {
            host.play("call PassSDKLoginWrapper directLogin 5 \"$identifier\"")
            user(identifier)
        }
        host.play("call PassSDKLoginWrapper directLogin 5 \"third\"")
        assertTrue(shows("Protect guest account"))
        host.play("click btnContinue")
        assertEquals("GU", user("third").getString("loginTypeString"))
    }

    @Test
    fun aFacebookLoginEndsOnceItGivesTheInfoAsked() {
        host.start()
        Backend.setGameSettings("""{"registerInfos":["phone"]}""")
        host.play(
            "call PassSDKLoginWrapper showFormLogin \"update\"", "click Facebook",
            "type phone 0912345678", "click btnUpdate"
        )
        assertEquals("FB", user("update").getString("loginTypeString"))
    }

    @Test
    fun aLoginGoesThroughTheDcFormAndTheDataPolicy() {
        host.start()
        Backend.setGameSettings("""{"dcForm":true,"policyCountries":["US"]}""")
        host.play("call PassSDKLoginWrapper showFormLogin \"dc\"", "click Facebook")
        assertTrue(showsPage(R.id.vgsdkWebView, Backend.baseUrl() + "/login/dcform?"))
        // The form's state is exchanged for the session; the policy dialog comes next and its button ends the login.
        host.play("link Confirm")
        assertTrue(shows("Accept"))
        host.play("click Accept")
        assertEquals("FB", user("dc").getString("loginTypeString"))
    }
}
