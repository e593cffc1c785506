/*
 * Drives the login wrapper's Unity-facing calls through UnityHost, which plays scripted lines
 * ("call", "click", "type") and collects the messages sent back to Unity, then checks those
 * messages. Each answer is a message array: its second element is the method (OnApiOk or
 * OnApiError), and its third is JSON carrying a "value". answer and user unpack that value, and
 * user also parses a successful value as user JSON. Guest logins go through play, which first
 * zeroes the stored guest login count so no guest-protection screen interrupts them. Tests that
 * need a loaded screen poll with host.until and shows before clicking, and several calls may be
 * played before any of their answers is read by identifier.
 */
package com.quadeno.passsdk_unity_wrapper

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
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
    /**
     * Captured when the test is built so that tearDown can put back whatever sign-in hook was in
     * place before a test replaced it, as aCancelledSignInAnswersTheError does.
     */
    private val signIn = LoginManager.signIn

    @After
    fun tearDown() {
        LoginManager.signIn = signIn
    }

    /**
     * The answer Unity got for identifier, once it has come: its method (OnApiOk, OnApiError) and value.
     */
    private fun answer(identifier: String): Pair<String, String> {
        // host.answer waits for the message for identifier; element 2 is a JSON object whose value
        // field is itself a string, such as a JSON-encoded user or an error object.
        val message = host.answer(identifier)
        return message[1] to JSONObject(message[2]).getString("value")
    }

    private fun user(identifier: String): JSONObject {
        val (method, value) = answer(identifier)
        // The value is the assertion message, so a failed login reports the error text it got,
        // such as No current user.
        assertEquals(value, "OnApiOk", method)
        return JSONObject(value)
    }

    /**
     * The tests share the SDK: each guest login starts below the guest logins after which the
     * player is asked to protect the account.
     */
    private fun play(vararg lines: String): List<Array<String>> {
        // The reset runs before every line of the script, guest or not. Scripts played straight
        // through host.play keep whatever count is stored.
        SdkCore.instance.userConfig.updateConfig { it.withGuestLoginCount(0) }
        return host.play(*lines)
    }

    /**
     * Whether a view shows text (the login screen shows every link of its frame until it has
     * loaded, and its channels once it has).
     */
    private fun shows(text: String): Boolean {
        // A view matches only if it and every group above it are VISIBLE, because the recursion
        // stops at a hidden group. The text must be equal, so a longer label containing the text
        // does not match.
        fun shows(v: View): Boolean = v.visibility == View.VISIBLE &&
            ((v is TextView && v.text.toString() == text) || (v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }))
        // Every root view registered with WindowManagerGlobal is searched, so dialogs and popups
        // opened over the activity count too.
        val windows = WindowManagerGlobal.getInstance()
        return windows.viewRootNames.mapNotNull { windows.getRootView(it) }.any { shows(it) }
    }

    private fun loginGuest(identifier: String): JSONObject {
        // Login type 5 is the guest type, as formLoginSignsInTheGuestTheListOffers checks with
        // loginType 5 and GU.
        play("call PassSDKLoginWrapper directLogin 5 \"$identifier\"")
        return user(identifier)
    }

    @Test
    fun formLoginSignsInTheGuestTheListOffers() {
        host.start()
        play("call PassSDKLoginWrapper showFormLogin \"form\"", "click Play as guest")
        val guest = user("form")
        assertEquals(5, guest.getInt("loginType"))
        assertEquals("GU", guest.getString("loginTypeString"))
        assertTrue(guest.getString("sessionId").isNotEmpty())
        // The country suffix is joined to the login type string, giving GU_US here.
        assertEquals("GU_US", guest.getString("loginTypeWithCountryCode"))
        // lastUpdateSession is a millisecond timestamp that must lie within the last minute; a
        // session made 200 ms earlier gives 200.0.
        assertTrue(System.currentTimeMillis() - guest.getDouble("lastUpdateSession") in 0.0..60_000.0)
    }

    @Test
    fun formLoginSignsInAZingIdAccountOnItsScreen() {
        host.start()
        // Played with host.play rather than play, because no guest login happens in this script.
        host.play("call PassSDKLoginWrapper showFormLogin \"zing\"")
        host.until { shows("Play as guest") } // its links work once it has loaded
        host.play(
            "click Other login methods", "click Zing ID",
            "type etAccount form.player", "type etPassword secret-1", "click btnLogin"
        )
        val account = user("zing")
        // Login type 4 marks the Zing ID account, and its displayName is the account name that was
        // typed.
        assertEquals(4, account.getInt("loginType"))
        assertEquals("form.player", account.getString("displayName"))
    }

    @Test
    fun aCancelledSignInAnswersTheError() {
        host.start()
        // The player cancels Facebook's sign-in (the stand-in's default, which a test may have changed).
        LoginManager.signIn = LoginManager.SignIn { null }
        // After the Facebook click the script clicks OK. The expected error names the FACEBOOK
        // channel and has code 9000.
        host.play("call PassSDKLoginWrapper showFormLogin \"fb\"", "click Facebook", "click OK")
        assertEquals("OnApiError" to "{\"message\":\"FACEBOOK sign-in was cancelled\",\"code\":9000}", answer("fb"))
    }

    @Test
    fun directLoginAndAutoLoginGiveTheDeviceGuestBack() {
        host.start()
        val guest = loginGuest("direct")
        play("call PassSDKLoginWrapper autoLogin \"auto\"")
        val auto = user("auto")
        assertEquals(guest.getString("userId"), auto.getString("userId"))
        // autoLogin gives back the device's guest (same userId) but with a new session, so the
        // sessionIds must differ.
        assertNotEquals(guest.getString("sessionId"), auto.getString("sessionId"))
    }

    @Test
    fun quickLoginsSignInAsTheGuest() {
        host.start()
        val guest = loginGuest("guest")
        // Each quick login once the one before it has answered
        play("call PassSDKLoginWrapper quickLogin \"quick\"").also { host.answer("quick") }
        // Each call waits for its own answer before the next one starts. The channel selection
        // below needs a click on the guest entry instead.
        play("call PassSDKLoginWrapper quickLoginPlayAsGuest \"play\"").also { host.answer("play") }
        play("call PassSDKLoginWrapper quickLoginShowLogin \"form\"").also { host.answer("form") }
        play("call PassSDKLoginWrapper quickLoginShowChannelSelection \"channel\"", "click Play as guest")
        for (id in listOf("quick", "play", "form", "channel")) {
            // Every quick-login variant must give the same device guest; the assertion message
            // names the identifier that failed.
            assertEquals(id, guest.getString("userId"), user(id).getString("userId"))
        }
    }

    @Test
    fun logoutLeavesNoCurrentUser() {
        host.start()
        val guest = loginGuest("guest")
        // The logout and both getCurrentUser calls are played in one script, and their answers are
        // read afterwards by identifier.
        host.play(
            "call PassSDKLoginWrapper getCurrentUser \"before\"",
            "call PassSDKLoginWrapper logout",
            "call PassSDKLoginWrapper getCurrentUser \"after\""
        )
        // Before the logout, getCurrentUser returns the same JSON as the login answer, field for
        // field.
        assertEquals(guest.toString(), user("before").toString())
        assertEquals("OnApiError" to "{\"message\":\"No current user\",\"code\":9000}", answer("after"))
    }

    @Test
    fun manageAccountAnswersClosedBoundAndSwitched() {
        host.start()
        loginGuest("guest")
        host.play("call PassSDKLoginWrapper manageAccount \"close\"", "click btnClose")
        // Closing the account screen answers action 0; binding answers 1 and switching answers 2,
        // and both of those carry the resulting userInfo.
        assertEquals(0, JSONObject(answer("close").second).getInt("action"))

        // The bind registers an email account with a matching password and confirmation; the bound
        // account's displayName is that email.
        host.play(
            "call PassSDKLoginWrapper manageAccount \"bind\"", "click btnBindAccount",
            "click Email", "click tvRegister",
            "type etEmail bound@mail.example", "type etPassword Secret-222", "type etConfirmPassword Secret-222",
            "click btnRegister", "click OK"
        )
        val bind = JSONObject(answer("bind").second)
        assertEquals(1, bind.getInt("action"))
        assertEquals("bound@mail.example", bind.getJSONObject("userInfo").getString("displayName"))

        // The switch signs in to another Zing ID account, whose name becomes the displayName.
        host.play(
            "call PassSDKLoginWrapper manageAccount \"switch\"", "click btnSwitchAccount",
            "click btnLogin", "click Zing ID",
            "type etAccount switch.player", "type etPassword secret-3", "click btnLogin"
        )
        val switch = JSONObject(answer("switch").second)
        assertEquals(2, switch.getInt("action"))
        assertEquals("switch.player", switch.getJSONObject("userInfo").getString("displayName"))
    }

    @Test
    fun deleteAccountDeletesTheSignedInAccount() {
        host.start()
        val guest = loginGuest("guest")
        // Both calls are made while signed in, so deleteAccountEnabled answers enabled.
        host.play(
            "call PassSDKLoginWrapper deleteAccountEnabled \"enabled\"",
            "call PassSDKLoginWrapper deleteAccount \"delete\""
        )
        // Blocks until the delete has answered, so the calls that follow see no current user.
        host.answer("delete") // the next calls once the account is deleted
        host.play(
            "call PassSDKLoginWrapper deleteAccountEnabled \"disabled\"",
            "call PassSDKLoginWrapper deleteAccount \"none\""
        )
        assertEquals("OnApiOk" to "enabled", answer("enabled"))
        assertEquals("OnApiOk" to "success", answer("delete"))
        assertEquals("OnApiOk" to "disabled", answer("disabled"))
        // Without a user, deleteAccount answers the same No current user error that getCurrentUser
        // gives after a logout.
        assertEquals("OnApiError" to "{\"message\":\"No current user\",\"code\":9000}", answer("none"))
        // The stand-in forgot the deleted guest: the device's next guest is a new user.
        assertNotEquals(guest.getString("userId"), loginGuest("again").getString("userId"))
    }
}
