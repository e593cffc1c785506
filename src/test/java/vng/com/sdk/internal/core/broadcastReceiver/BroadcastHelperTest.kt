/*
 * Exercises BroadcastHelper's register, sendBroadcast and unregister with SocialLoginReceiver,
 * PaymentReceiver and TranslateReceiver. send() posts a BroadcastPayload under a key and then
 * drains the main looper, so any listener call it causes has happened when send returns. The
 * helper is fetched from getInstance on each use, and tearDown unregisters, so receivers
 * registered in one test are dropped before the next.
 */
package vng.com.sdk.internal.core.broadcastReceiver

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.TranslateListener

/**
 * The in-process channel: a payload reaches the receivers of its key on the main thread, a
 * receiver leaves after its last result, and unregister drops them all.
 */
@RunWith(RobolectricTestRunner::class)
class BroadcastHelperTest {

    /**
     * This is a getter, not a stored value, so each use asks getInstance with the application
     * context.
     */
    private val helper get() = BroadcastHelper.getInstance(RuntimeEnvironment.getApplication())

    private fun send(data: Any?, key: String) {
        helper.sendBroadcast(BroadcastPayload(data), key)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        helper.unregister()
    }

    /**
     * Each callback is recorded as text so the tests can compare the order and count of calls as
     * one list.
     */
    private class Login : LoginListener {
        val events = mutableListOf<String>()
        var user: UserInfo? = null
        override fun onSuccess(userInfo: UserInfo) {
            user = userInfo
            events.add("success")
        }
        override fun onFail(error: Error?) {
            // A null error is recorded as "fail:null", which tells a closed login apart from a
            // failure with a message.
            events.add("fail:${error?.message}")
        }
    }

    @Test
    fun loginResultReachesLoginListenerOnceOnMainThread() {
        val listener = Login()
        helper.register(SocialLoginReceiver("login_social").apply { setListener(listener) })
        val user = UserInfo(userId = "u1")

        val result = LoginResult(user, null, hashMapOf("login_mode" to "auto"))
        // This is sent without send() on purpose: the empty list right after shows delivery waits
        // for the main looper.
        helper.sendBroadcast(BroadcastPayload(result), "login_social")
        assertTrue(listener.events.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        // A second result comes on the same key after the first was delivered. The single
        // "success" below shows the receiver no longer takes it.
        send(LoginResult(null, "late", emptyMap()), "login_social")

        assertEquals(listOf("success"), listener.events)
        assertSame(user, listener.user)
    }

    @Test
    fun closedLoginFailsWithoutErrorAndAccountManagementTellsSwitchFromBind() {
        val login = Login()
        val manage = mutableListOf<String>()
        helper.register(SocialLoginReceiver("login_social").apply { setListener(login) })
        // With user and error both null, the login listener gets onFail(null).
        send(LoginResult(null, null, emptyMap()), "login_social")
        // A new receiver is needed on the same key, since the first one left after its result.
        helper.register(SocialLoginReceiver("login_social").apply {
            setListener(object : ManageAccountListener {
                override fun onClose() { manage.add("close") }
                override fun onBoundAccountSuccess(userInfo: UserInfo) {
                    manage.add("bound:${userInfo.userId}")
                }
                override fun onSwitchAccountSuccess(userInfo: UserInfo) {
                    manage.add("switch:${userInfo.userId}")
                }
            })
        })
        // isSwitchAccount = true routes the success to onSwitchAccountSuccess instead of
        // onBoundAccountSuccess.
        send(LoginResult(UserInfo(userId = "u2"), null, emptyMap(), isSwitchAccount = true), "login_social")

        assertEquals(listOf("fail:null"), login.events)
        assertEquals(listOf("switch:u2"), manage)
    }

    @Test
    fun paymentOutcomesReachPaymentListener() {
        val events = mutableListOf<String>()
        val listener = object : PaymentListener {
            override fun onSuccess() { events.add("success") }
            override fun onFail(msg: String?) { events.add("fail:$msg") }
            override fun onCancel() { events.add("cancel") }
            override fun onProcessing() { events.add("processing") }
        }
        val results = listOf(
            PaymentReceiver.Result.Fail("declined"),
            PaymentReceiver.Result.Cancel,
            PaymentReceiver.Result.Success
        )
        // A receiver is registered before each result because each one leaves after delivering.
        // events then lists the three outcomes in send order.
        for (result in results) {
            helper.register(PaymentReceiver("payment").apply { setListener(listener) })
            send(result, "payment")
        }

        assertEquals(listOf("fail:declined", "cancel", "success"), events)
    }

    @Test
    fun unregisterDropsReceiversAndOtherKeysAndUnknownDataAreIgnored() {
        val outputs = mutableListOf<String>()
        val receiver = TranslateReceiver("event_translate")
        receiver.translateListener = object : TranslateListener {
            override fun onComplete(output: String) {
                outputs.add(output)
            }
        }
        helper.register(receiver)
        // This uses the wrong key, and show_page has no receiver here.
        send("hola", "show_page")
        // This uses the right key but an Int payload, which TranslateReceiver turns into no
        // output.
        send(42, "event_translate")
        helper.unregister()
        // After unregister, even the right key with a String payload reaches nothing.
        send("hola", "event_translate")
        assertTrue(outputs.isEmpty())

        // The same receiver object can be registered again after unregister, and it then delivers.
        helper.register(receiver)
        send("hola", "event_translate")
        assertEquals(listOf("hola"), outputs)
    }

    @Test
    fun payloadFormsOfTheSenders() {
        // BroadcastPayload(false) is taken as the isShow form with data null, not as data false.
        // No argument leaves data null too.
        assertTrue(BroadcastPayload(isShow = true).isShow)
        val teardown = BroadcastPayload(false)
        assertNull(teardown.data)
        assertEquals(false, teardown.isShow)
        assertNull(BroadcastPayload().data)
    }
}
