package com.quadeno.passsdk_unity_wrapper

import com.facebook.login.LoginManager
import host.UnityHost
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * The login and account jobs as Unity calls them, against the login screen and the backend
 * stand-in; the Facebook sign-in stand-in cancels unless a test signs in.
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKLoginWrapperTest {

    private val host = UnityHost()
    private val signIn = LoginManager.signIn

    @After
    fun tearDown() {
        LoginManager.signIn = signIn
    }

    /**
     * The answer Unity got for identifier: its method (OnApiOk, OnApiError) and value.
     */
    private fun answer(messages: List<Array<String>>, identifier: String): Pair<String, String> {
        val message = messages.single { JSONObject(it[2]).getString("identifier") == identifier }
        return message[1] to JSONObject(message[2]).getString("value")
    }

    private fun user(messages: List<Array<String>>, identifier: String): JSONObject {
        val (method, value) = answer(messages, identifier)
        assertEquals(value, "OnApiOk", method)
        return JSONObject(value)
    }

    /**
     * The tests share the SDK: each guest login starts below the guest logins after which the
     * player is asked to protect the account.
     */
    private fun play(vararg lines: String): List<Array<String>> {
        SdkCore.instance.userConfig.updateConfig { it.withGuestLoginCount(0) }
        return host.play(*lines)
    }

    private fun loginGuest(identifier: String) =
        user(play("call PassSDKLoginWrapper directLogin 5 \"$identifier\"", "wait 4000"), identifier)

    @Test
    fun formLoginSignsInTheGuestTheListOffers() {
        host.start()
        val messages = play(
            "call PassSDKLoginWrapper showFormLogin \"form\"", "wait 3000",
            "click Play as guest", "wait 2500"
        )
        val guest = user(messages, "form")
        assertEquals(5, guest.getInt("loginType"))
        assertEquals("GU", guest.getString("loginTypeString"))
        assertTrue(guest.getString("sessionId").isNotEmpty())
        assertEquals("GU_US", guest.getString("loginTypeWithCountryCode"))
        assertTrue(System.currentTimeMillis() - guest.getDouble("lastUpdateSession") in 0.0..60_000.0)
    }

    @Test
    fun formLoginSignsInAZingIdAccountOnItsScreen() {
        host.start()
        val messages = host.play(
            "call PassSDKLoginWrapper showFormLogin \"zing\"", "wait 3000",
            "click Other login methods", "wait 500", "click Zing ID", "wait 1000",
            "type etAccount form.player", "type etPassword secret-1", "click btnLogin", "wait 2500"
        )
        val account = user(messages, "zing")
        assertEquals(4, account.getInt("loginType"))
        assertEquals("form.player", account.getString("displayName"))
    }

    @Test
    fun aCancelledSignInAnswersTheError() {
        host.start()
        // The player cancels Facebook's sign-in (the stand-in's default, which a test may have changed).
        LoginManager.signIn = LoginManager.SignIn { null }
        val messages = host.play(
            "call PassSDKLoginWrapper showFormLogin \"fb\"", "wait 3000",
            "click Facebook", "wait 1500", "click OK", "wait 500"
        )
        assertEquals("OnApiError" to "{\"message\":\"FACEBOOK sign-in was cancelled\",\"code\":9000}", answer(messages, "fb"))
    }

    @Test
    fun directLoginAndAutoLoginGiveTheDeviceGuestBack() {
        host.start()
        val guest = loginGuest("direct")
        val auto = user(play("call PassSDKLoginWrapper autoLogin \"auto\"", "wait 4000"), "auto")
        assertEquals(guest.getString("userId"), auto.getString("userId"))
        assertNotEquals(guest.getString("sessionId"), auto.getString("sessionId"))
    }

    @Test
    fun quickLoginsSignInAsTheGuest() {
        host.start()
        val guest = loginGuest("guest")
        val messages = play("call PassSDKLoginWrapper quickLogin \"quick\"", "wait 4000") +
            play("call PassSDKLoginWrapper quickLoginPlayAsGuest \"play\"", "wait 4000") +
            play("call PassSDKLoginWrapper quickLoginShowLogin \"form\"", "wait 4000") +
            play("call PassSDKLoginWrapper quickLoginShowChannelSelection \"channel\"", "wait 3000", "click Play as guest", "wait 3000")
        for (id in listOf("quick", "play", "form", "channel")) {
            assertEquals(id, guest.getString("userId"), user(messages, id).getString("userId"))
        }
    }

    @Test
    fun logoutLeavesNoCurrentUser() {
        host.start()
        val guest = loginGuest("guest")
        val messages = host.play(
            "call PassSDKLoginWrapper getCurrentUser \"before\"",
            "call PassSDKLoginWrapper logout",
            "call PassSDKLoginWrapper getCurrentUser \"after\""
        )
        assertEquals(guest.toString(), user(messages, "before").toString())
        assertEquals("OnApiError" to "{\"message\":\"No current user\",\"code\":9000}", answer(messages, "after"))
    }

    @Test
    fun manageAccountAnswersClosedBoundAndSwitched() {
        host.start()
        loginGuest("guest")
        val closed = host.play("call PassSDKLoginWrapper manageAccount \"close\"", "wait 1000", "click btnClose", "wait 500")
        assertEquals(0, JSONObject(answer(closed, "close").second).getInt("action"))

        val bound = host.play(
            "call PassSDKLoginWrapper manageAccount \"bind\"", "wait 1000", "click btnBindAccount", "wait 3000",
            "click Email", "wait 1000", "click tvRegister", "wait 1000",
            "type etEmail bound@mail.example", "type etPassword Secret-222", "type etConfirmPassword Secret-222",
            "click btnRegister", "wait 2500", "click OK", "wait 1000"
        )
        val bind = JSONObject(answer(bound, "bind").second)
        assertEquals(1, bind.getInt("action"))
        assertEquals("bound@mail.example", bind.getJSONObject("userInfo").getString("displayName"))

        val switched = host.play(
            "call PassSDKLoginWrapper manageAccount \"switch\"", "wait 1000", "click btnSwitchAccount", "wait 1000",
            "click btnLogin", "wait 3000", "click Zing ID", "wait 1000",
            "type etAccount switch.player", "type etPassword secret-3", "click btnLogin", "wait 2500"
        )
        val switch = JSONObject(answer(switched, "switch").second)
        assertEquals(2, switch.getInt("action"))
        assertEquals("switch.player", switch.getJSONObject("userInfo").getString("displayName"))
    }

    @Test
    fun deleteAccountDeletesTheSignedInAccount() {
        host.start()
        val guest = loginGuest("guest")
        val messages = host.play(
            "call PassSDKLoginWrapper deleteAccountEnabled \"enabled\"",
            "call PassSDKLoginWrapper deleteAccount \"delete\"", "wait 2000",
            "call PassSDKLoginWrapper deleteAccountEnabled \"disabled\"",
            "call PassSDKLoginWrapper deleteAccount \"none\""
        )
        assertEquals("OnApiOk" to "enabled", answer(messages, "enabled"))
        assertEquals("OnApiOk" to "success", answer(messages, "delete"))
        assertEquals("OnApiOk" to "disabled", answer(messages, "disabled"))
        assertEquals("OnApiError" to "{\"message\":\"No current user\",\"code\":9000}", answer(messages, "none"))
        // The stand-in forgot the deleted guest: the device's next guest is a new user.
        assertNotEquals(guest.getString("userId"), loginGuest("again").getString("userId"))
    }
}
