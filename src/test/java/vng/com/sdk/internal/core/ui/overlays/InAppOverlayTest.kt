/*
 * Takes one message through InAppMessageQueue and shows it with OverlayManager over a plain
 * activity. A collector waiting on queue.messages.first() is launched before the message is added,
 * and by the time runBlocking returns it has stored the message. The overlay must show the
 * payload's title and list its buttons with the secondary one first and the primary one last,
 * although the payload lists them the other way round.
 */
package vng.com.sdk.internal.core.ui.overlays

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import host.BackendStandIn
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.ActionType
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.data.models.InAppMessagePayload
import vng.com.sdk.internal.core.data.models.InAppMessageQueue
import vng.com.sdk.internal.core.data.models.InAppMessageType
import vng.com.sdk.internal.core.data.models.InappMessageAction
import vng.com.sdk.internal.core.helper.OverlayManager

/**
 * An in-app message handed out by the queue shows over the game's activity with its title and
 * buttons, the primary one last.
 */
@RunWith(RobolectricTestRunner::class)
class InAppOverlayTest {

    @Before
    fun setUp() {
        // The SDK made here may be the one later tests share: its servers are the stand-in.
        BackendStandIn.start()
        SdkCore.getOrCreate(RuntimeEnvironment.getApplication(), isTrackingInstall = false)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun queuedMessageShowsItsOverlay() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val queue = InAppMessageQueue()
        val message = InAppMessageModel(
            "campaign-1", "message-1", "game", null, null, null, InAppMessageType.NATIVE_HALF_MODAL,
            payload = InAppMessagePayload(
                title = "Weekend event",
                buttons = listOf(
                    InappMessageAction("Play", "primary", ActionType.DEEP_LINK, "game://event"),
                    InappMessageAction("Later", "secondary", ActionType.DISMISS)
                )
            ),
            timestamp = "1"
        )
        var shown: InAppMessageModel? = null
        // UNDISPATCHED runs the collector on this thread up to its first suspension before launch
        // returns, so it is already waiting when addMessage runs.
        val collector = GlobalScope.launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            shown = queue.messages.first()
        }
        runBlocking { queue.addMessage(message) }
        // shown!! fails the test if the queue never handed the message to the collector.
        OverlayManager.push(InAppOverlay(activity, shown!!), activity)
        ShadowLooper.idleMainLooper()

        assertEquals("Weekend event", activity.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        val buttons = activity.findViewById<LinearLayout>(R.id.llButtons)!!
        assertEquals(listOf("Later", "Play"), (0 until buttons.childCount).map { (buttons.getChildAt(it) as Button).text.toString() })
        // pop removes the overlay from OverlayManager so it does not remain for a later test;
        // cancel does nothing if the collector has already finished.
        OverlayManager.pop()
        collector.cancel()
    }
}
