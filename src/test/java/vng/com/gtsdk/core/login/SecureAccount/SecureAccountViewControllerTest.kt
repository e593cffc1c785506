/*
 * Checks the secure-account screen's channel buttons. The screen is presented directly with three
 * channel names and a user of type 5. A click on the OTHER_ID button must open no new dialog,
 * while a click on the GOOGLE button must open a linking screen titled for Google. The dialog
 * count taken right after presenting is the baseline for both clicks.
 */
package vng.com.gtsdk.core.login.SecureAccount

import android.widget.TextView
import host.UnityHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import vng.com.gtsdk.GTSDK
import vng.com.gtsdk.R
import vng.com.gtsdk.core.login.LinkingListener
import vng.com.gtsdk.core.model.UserInfo

@RunWith(RobolectricTestRunner::class)
class SecureAccountViewControllerTest {

    @Test
    fun aChannelButtonOpensLinkingWithThatChannelAndAnUnknownChannelDoesNot() {
        val host = UnityHost()
        // Opened with no login screen before it (the channel table is the login screen's class's)
        host.start()
        val user = UserInfo().apply { userId = "1000042"; type = 5 }
        GTSDK.shared.presentController(
            SecureAccountViewController(arrayListOf("Facebook", "Google", "Phone"), "secure-1", user, object : LinkingListener {})
        )

        val screens = ShadowDialog.getShownDialogs().size
        val secure = ShadowDialog.getLatestDialog()
        // Buttons are found by the view ID that each SecureChannelEnum entry carries.
        secure.findViewById<android.view.View>(SecureChannelEnum.OTHER_ID.value())!!.performClick()
        // Gives the click a fixed 500 wait to open anything; an unchanged count after it means the
        // unknown channel opened no screen.
        host.play("wait 500")
        assertEquals(screens, ShadowDialog.getShownDialogs().size)

        secure.findViewById<android.view.View>(SecureChannelEnum.GOOGLE.value())!!.performClick()
        host.until { ShadowDialog.getShownDialogs().size > screens }
        val title = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.lblTitle)!!
        // The title carries the channel as the upper-case enum name, not as the "Google" string
        // passed in.
        assertEquals("Link your account with GOOGLE", title.text.toString())
    }
}
