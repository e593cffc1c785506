/*
 * Checks that a CleverTapInAppButtonListener set through PASS.setInAppNotificationListener
 * forwards in-app button clicks to Unity under its own identifier. The test takes the button
 * listener the SDK registered, fires two clicks on it directly, and expects one OnApiOk message
 * per click.
 */
package com.quadeno.passsdk_unity_wrapper

import com.unity3d.player.UnityPlayer
import host.UnityHost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.PASS
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.internal.core.interfaces.CleverTapButtonListener

@RunWith(RobolectricTestRunner::class)
class CleverTapInAppButtonListenerTest {

    @Test
    fun aButtonClickOfCleverTapsInAppAnswersUnity() {
        val host = UnityHost()
        host.start()
        PASS.setInAppNotificationListener(CleverTapInAppButtonListener("ct-1"))

        // Messages from host.start may already be in the shared list, so only those added after
        // this index are checked.
        val from = UnityPlayer.messages.size
        // What CleverTap calls on the button listener the SDK hands it
        val clevertap = CleverTapInAppNotificationButtonListener.listener as CleverTapButtonListener
        clevertap.onInAppButtonClick(hashMapOf("reward" to "gems"))
        // A null payload still answers, with the value being the text null.
        clevertap.onInAppButtonClick(null)
        val messages = UnityPlayer.messages.subList(from, UnityPlayer.messages.size)

        assertEquals(2, messages.size)
        // The clicked map arrives as JSON text carried as an escaped string value.
        assertArrayEquals(arrayOf("PassSDK", "OnApiOk",
            "{\"identifier\":\"ct-1\",\"value\":\"{\\\"reward\\\":\\\"gems\\\"}\",\"isByUnityPlayer\":true}"), messages[0])
        assertArrayEquals(arrayOf("PassSDK", "OnApiOk",
            "{\"identifier\":\"ct-1\",\"value\":\"null\",\"isByUnityPlayer\":true}"), messages[1])
    }
}
