/*
 * Drives the SDK's login screen through the Unity host. One test opens the screen by a host
 * command and checks the channel buttons built from the bootstrap answer. It then picks Vietnamese
 * in the language dialog and waits for the screen to reopen in that language with the same
 * channels. The other test opens the screen through GTLoginManager with a listener and clicks Play
 * now. It then checks the listener's user against the SDK's current user and against the tracking
 * request sent for it.
 */
package vng.com.gtsdk.core.login.ViewController

import android.app.AlertDialog
import android.app.Dialog
import android.widget.TextView
import backend.Backend
import host.UnityHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import vng.com.gtsdk.GTLoginManager
import vng.com.gtsdk.R
import vng.com.gtsdk.core.helper.LocaleHelper
import vng.com.gtsdk.core.helper.Utils
import vng.com.gtsdk.core.login.adapter.LoginListener
import vng.com.gtsdk.core.model.UserInfo
import vng.com.gtsdk.core.view.GTLoginButton
import vng.com.sdk.PASS

@RunWith(RobolectricTestRunner::class)
class BaseLoginViewControllerTest {

    @Test
    fun theLoginScreenOpensWithTheBootstrapChannelsAndItsLanguageButtonReopensItInThePickedLanguage() {
        val host = UnityHost()
        host.start()
        host.play("call vng.com.gtsdk.GTLoginManager showLogin")
        host.until(::loginShown)
        assertEquals(listOf("Play now", "Facebook", "Google"), channels(loginScreen()))
        // The country and bootstrap requests each ran on a thread of their own, which ends once answered
        assertTrue(host.until { Thread.getAllStackTraces().keys.none { it.name == "startThread" } })

        host.play("click btn_language")
        host.until { ShadowDialog.getLatestDialog() is AlertDialog }
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // The picker's rows follow the order of Utils.lang, so the index of "vi" there is the row
        // to click.
        picker.listView.performItemClick(null, Utils.lang.indexOf("vi"), 0)
        host.until { LocaleHelper.getLanguage(Utils.getActivity()) == "vi" && loginShown() } // the screen it reopened

        assertEquals("vi", LocaleHelper.getLanguage(Utils.getActivity()))
        assertEquals(listOf("Play now", "Facebook", "Google"), channels(loginScreen()))
    }

    @Test
    fun theGuestButtonLogsInWithTheSdkAndTellsTheListenerOfTheUser() {
        val host = UnityHost()
        host.start()
        var user: UserInfo? = null
        GTLoginManager.showLogin(Utils.getActivity(), object : LoginListener {
            override fun onSuccess(u: UserInfo) { user = u }
            override fun onFail(error: Error) {}
        })
        host.play("click Play now")
        // Waits for both the listener call and the tracking request for that user, which may
        // arrive in either order.
        host.until { user != null && Backend.received("gtsdk").any { it["do"] == "Tracking.submitTracking" && it["userID"] == user!!.userId } }

        assertEquals(PASS.getCurrentUserInfo()!!.userId, user!!.userId)
        assertEquals(5, user!!.type)
        assertEquals(user!!.userId, Backend.received("gtsdk").last { it["do"] == "Tracking.submitTracking" }["userID"])
    }

    /**
     * The newest dialog that is showing and has a version label, so earlier login screens left in
     * the shadow list are skipped.
     */
    private fun loginScreen(): Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<TextView>(R.id.lblVersion) != null }

    /** A login screen shows with its channels. */
    private fun loginShown(): Boolean = ShadowDialog.getShownDialogs().any {
        // A screen counts only once its content holds at least one row, so the wait covers the
        // channel buttons and not just the dialog.
        it.isShowing && it.findViewById<TextView>(R.id.lblVersion) != null && it.findViewById<android.widget.LinearLayout>(R.id.content)!!.childCount > 0
    }

    /**
     * Flattens the content's rows into one list of button titles in row order. For example, rows
     * [Play now] and [Facebook, Google] give the three titles both tests expect.
     */
    private fun channels(screen: Dialog): List<String> {
        val rows = screen.findViewById<android.widget.LinearLayout>(R.id.content)!!
        return (0 until rows.childCount).flatMap { r ->
            val row = rows.getChildAt(r) as android.view.ViewGroup
            (0 until row.childCount).map { (row.getChildAt(it) as GTLoginButton).loginInfo.title }
        }
    }
}
