/*
 * Builds MainActivity from the intent that createIntent makes from a fragment class, an arguments
 * block and extra flags. It checks that the named fragment lands in fltContent with its URL
 * loaded. A ShowPageReceiver registered under "show_page" records what the screen broadcasts.
 * Tapping the close image must produce exactly one "complete" and leave the activity finishing,
 * for both UrlFragment and WebViewFragment. tearDown unregisters through the shared
 * BroadcastHelper, so no receiver stays registered into the next test.
 */
package vng.com.sdk.internal.core.ui.activities.main

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import host.BackendStandIn
import org.junit.After
import org.junit.Before
import vng.com.sdk.internal.core.SdkCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.ShowPageReceiver
import vng.com.sdk.internal.core.ui.fragments.webview.UrlFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment

/**
 * MainActivity shows the screen its intent names with the intent's arguments; the web page
 * screen loads its URL and answers "show_page" when the player closes it, closing the host.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The SDK made here may be the one later tests share: its servers are the stand-in.
        BackendStandIn.start()
        // The main looper is idled after getOrCreate, so the work it posts is done before any
        // activity starts.
        SdkCore.getOrCreate(context, isTrackingInstall = false)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        BroadcastHelper.getInstance(context).unregister()
    }

    @Test
    fun hostsTheNamedScreenWhichLoadsItsUrlAndAnswersClosedOnClose() {
        val events = mutableListOf<String>()
        // Registered before the activity is built, so no broadcast sent while the screen opens or
        // closes is missed.
        BroadcastHelper.getInstance(context).register(ShowPageReceiver("show_page").apply {
            setListener(object : ShowPageListener {
                override fun onComplete() { events += "complete" }
                override fun onError(error: Error?) { events += "error ${error?.message}" }
            })
        })
        val intent = MainActivity.createIntent(context, UrlFragment::class.java, {
            putString("url", "https://example.test/page")
        }, Intent.FLAG_ACTIVITY_NEW_TASK)
        // The flag passed as the last argument must be kept on the intent.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The screen is looked up by the container id, so it must be the fragment placed in
        // fltContent.
        val screen = activity.supportFragmentManager.findFragmentById(activity.binding.fltContent.id)
        assertTrue(screen is UrlFragment)
        val webView = (screen as UrlFragment).binding.webview
        assertEquals("https://example.test/page", shadowOf(webView as WebView).lastLoadedUrl)

        // The close goes through a click, and the broadcast reaches the receiver only after the
        // looper is idled.
        screen.binding.imgClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("complete"), events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun webViewScreenLoadsItsUrlAndAnswersClosedOnClose() {
        val events = mutableListOf<String>()
        BroadcastHelper.getInstance(context).register(ShowPageReceiver("show_page").apply {
            setListener(object : ShowPageListener {
                override fun onComplete() { events += "complete" }
                override fun onError(error: Error?) { events += "error" }
            })
        })
        val intent = MainActivity.createIntent(context, WebViewFragment::class.java, {
            putString("url", "https://example.test/support")
            // is_cs_portal is false here, and the URL must still load exactly as given.
            putBoolean("is_cs_portal", false)
        }, Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val screen = activity.supportFragmentManager.findFragmentById(activity.binding.fltContent.id) as WebViewFragment
        assertEquals("https://example.test/support", shadowOf(screen.binding.webview).lastLoadedUrl)

        screen.binding.imgClose.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("complete"), events)
        assertTrue(activity.isFinishing)
    }
}
