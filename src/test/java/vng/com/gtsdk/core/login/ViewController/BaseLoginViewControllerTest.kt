package vng.com.gtsdk.core.login.ViewController

import android.app.AlertDialog
import android.app.Dialog
import android.widget.TextView
import backend.Backend
import host.UnityHost
import org.junit.Assert.assertEquals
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
        host.play("call vng.com.gtsdk.GTSDK INIT []", "wait 1500", "call vng.com.gtsdk.GTLoginManager showLogin", "wait 3000")
        assertEquals(listOf("Play now", "Facebook", "Google"), channels(loginScreen()))

        host.play("click btn_language", "wait 500")
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.listView.performItemClick(null, Utils.lang.indexOf("vi"), 0)
        host.play("wait 3000")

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
        host.play("wait 3000", "click Play now", "wait 4000")

        assertEquals(PASS.getCurrentUserInfo()!!.userId, user!!.userId)
        assertEquals(5, user!!.type)
        assertEquals(user!!.userId, Backend.received("gtsdk").last { it["do"] == "Tracking.submitTracking" }["userID"])
    }

    private fun loginScreen(): Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<TextView>(R.id.lblVersion) != null }

    private fun channels(screen: Dialog): List<String> {
        val rows = screen.findViewById<android.widget.LinearLayout>(R.id.content)!!
        return (0 until rows.childCount).flatMap { r ->
            val row = rows.getChildAt(r) as android.view.ViewGroup
            (0 until row.childCount).map { (row.getChildAt(it) as GTLoginButton).loginInfo.title }
        }
    }
}
