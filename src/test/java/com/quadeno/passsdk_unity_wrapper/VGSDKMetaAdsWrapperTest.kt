package com.quadeno.passsdk_unity_wrapper

import com.unity3d.player.UnityPlayer
import host.UnityHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Meta Audience Network and IronSource ads as Unity shows them, through the ad stand-ins:
 * each event reaches Unity, in order, under the call's identifier.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own (the ad stand-ins named for instrumenting), so that the SDK this test starts
// is the sandbox's first.
@Config(instrumentedPackages = ["com.facebook.ads", "com.ironsource"])
class VGSDKMetaAdsWrapperTest {

    private val host = UnityHost()

    /**
     * Plays each call after the SDK's start, once Unity got the messages of the one before it
     * (count: how many its ad sends); returns them all.
     */
    private fun play(vararg calls: Pair<String, Int>): List<String> {
        host.start()
        val from = UnityPlayer.messages.size
        for ((line, count) in calls) {
            val before = UnityPlayer.messages.size
            host.play(line)
            assertTrue(line, host.until { UnityPlayer.messages.size >= before + count })
        }
        return synchronized(UnityPlayer.messages) { UnityPlayer.messages.drop(from) }.map { "${it[1]} ${it[2]}" }
    }

    private fun ok(id: String, status: Int, adInfo: String = "") =
        """OnApiOk {"identifier":"$id","value":"{\"status\":$status,\"adInfo\":\"$adInfo\",\"errorInfo\":\"\"}","isByUnityPlayer":true}"""

    private fun status(message: String) = Regex("tatus\\\\\":(\\d)|message\\\\\":\\\\\"([^\\\\]*)").find(message)!!.groupValues.drop(1).first { it.isNotEmpty() }

    /**
     * One test, as the SDK is one per sandbox and its screens start from the application it
     * started with.
     */
    @Test
    fun adsReachUnityInOrder() {
        val messages = play(
            "call VGSDKMetaAdsWrapper showInterstitial \"inter-1\" \"ad1\"" to 4,
            "call VGSDKMetaAdsWrapper showRewardedVideo \"video-1\" \"user-1\" \"gold\" \"ad2\"" to 5,
            "call VGSDKMetaAdsWrapper showRewardedInterstitial \"rinter-1\" \"\" \"gold\" \"ad3\"" to 5,
            "call VGSDKMetaAdsWrapper showInterstitial \"\" \"ad4\"" to 1,
            "call PassSDKEngageWrapper initIronSource \"is1\"" to 2,
            "call PassSDKEngageWrapper showRewardedVideo \"Home_Screen\" true" to 4
        )

        assertEquals(ok("dnr-ad1", 2, "inter-1"), messages[0])
        assertEquals(ok("dnr-ad2", 1, "video-1"), messages[4])
        // interstitial: loaded, displayed, impression, dismissed; rewarded video: loaded,
        // impression, completed, reward server success, closed; rewarded interstitial without a
        // user: loaded, impression, completed, reward server failed, closed; a blank placement: no
        // fill; IronSource: started, available, opened, rewarded, closed, the next one available
        assertEquals(listOf(
            "2", "0", "4", "1", "1", "3", "6", "0", "5", "1", "3", "5", "rewardServerFailed", "4", "No fill",
            "7", "0", "2", "5", "6", "0"
        ), messages.map { status(it) })
        assertEquals("OnApiError {\"identifier\":\"dnr-ad4\",\"value\":\"{\\\"message\\\":\\\"No fill\\\",\\\"code\\\":1001}\",\"isByUnityPlayer\":true}", messages[14])
    }
}
