/*
 * Drives PinIronSource on Robolectric through UnityHost in one ordered sequence. Showing a video
 * before init throws. After a guest login played through the host, init answers the callback once,
 * and a repeated init hands back the identical JSONObject once the main looper drains. A shown
 * video then fires five listener hooks in order. The events and configs lists are the record the
 * assertions read. They fill asynchronously, so each first read waits on host.until.
 */
package vng.com.gtsdk.ironsource

import android.os.Looper
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.model.Placement
import com.unity3d.player.UnityPlayer
import host.UnityHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.core.data.models.RewardVideo

/**
 * The older layer's IronSource calls as a game makes them, through the IronSource stand-in: a signed-in
 * player's init answers the config the game ships (src/main/assets/IronSourceConfig.json), and a shown
 * rewarded video reaches the listener's hooks.
 */
@RunWith(RobolectricTestRunner::class)
class PinIronSourceTest {

    @Test
    fun aSignedInPlayersInitAnswersTheShippedConfigOnceAndAShownVideoReachesTheHooks() {
        val host = UnityHost()
        host.start()
        val activity = UnityPlayer.currentActivity
        val video = RewardVideo("Home_Screen", true)
        // Calling showVideoAds before init must throw, and the assertion compares the thrown
        // RuntimeException's message word for word.
        assertEquals("Iron Adapter needs init",
            assertThrows(RuntimeException::class.java) { PinIronSource.showVideoAds(activity, video) }.message)

        // The login is scripted through the host. play sends the wrapper call, and answer supplies
        // the "guest" choice that init below needs as a signed-in player.
        host.play("call PassSDKLoginWrapper directLogin 5 \"guest\"")
        host.answer("guest")
        val events = mutableListOf<String>()
        val listener = object : PinLevelPlayRewardedVideoListener() {
            override fun adAvailable(adInfo: AdInfo) { events += "available" }
            override fun adOpened(adInfo: AdInfo) { events += "opened" }
            override fun adRewarded(placement: Placement, adInfo: AdInfo) { events += "rewarded $placement" }
            override fun adClosed(adInfo: AdInfo) { events += "closed" }
        }
        val configs = mutableListOf<JSONObject?>()
        val callback = object : PinIronSource.InitIronSourceCallback {
            override fun onComplete(config: JSONObject) { configs += config }
            // onFail records null so a failure still ends the wait below. The string comparison on
            // configs.single() then fails on "null".
            override fun onFail() { configs += null }
        }
        PinIronSource.init(activity, listener, callback)
        assertTrue(host.until { configs.isNotEmpty() })
        assertEquals("""{"beforeInit":{},"consent":false}""", configs.single().toString())

        // A second init answers with the same config, from the main thread's queue alone
        PinIronSource.init(activity, listener, callback)
        shadowOf(Looper.getMainLooper()).idle()
        // This is assertSame, not assertEquals, because the second answer must be the very object
        // handed out the first time.
        assertSame(configs[0], configs[1])

        PinIronSource.showVideoAds(activity, video)
        assertTrue(host.until { events.size == 5 })
        // There are five events because the last "available" comes after "closed". Waiting for
        // four would assert before it arrives.
        assertEquals(listOf("available", "opened", "rewarded placement name: Home_Screen", "closed", "available"), events)
    }
}
