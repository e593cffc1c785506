package com.quadeno.passsdk_unity_wrapper

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.google.firebase.FirebaseApp
import host.UnityHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

/**
 * Translate, store rating, remote config and permission jobs, as Unity runs them, with the answers Unity gets
 * (store rating answers nothing: its end shows in the SDK's log).
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKUXWrapperTest {

    private val host = UnityHost()

    @Test
    fun translateAnswersTheTranslateServersText() {
        host.start()
        host.play("call PassSDKUXWrapper translate \"hello world\" \"vi\" \"tr1\"")
        assertEquals(listOf("OnApiOk", """{"identifier":"tr1","value":"xin chào thế giới","isByUnityPlayer":true}"""),
            host.answer("tr1").drop(1))
    }

    @Test
    fun translateTheServerRefusesAnswersTheOriginalText() {
        host.start()
        host.play("call PassSDKUXWrapper translate \"\" \"vi\" \"tr2\"")
        assertEquals(listOf("OnApiOk", """{"identifier":"tr2","value":"","isByUnityPlayer":true}"""),
            host.answer("tr2").drop(1))
    }

    @Test
    fun storeRatingRunsPlaysReviewFlowToItsEnd() {
        ShadowLog.setLoggable("PassSDK", android.util.Log.DEBUG)
        host.start()
        host.play("call PassSDKUXWrapper storeRating")
        assertTrue(host.until { ShadowLog.getLogsForTag("PassSDK").any { it.msg == "Review flow ended, successful=true" } })
    }

    @Test
    fun firebaseRemoteConfigAnswersTheFetchedParameters() {
        host.start()
        host.play("call PassSDKUXWrapper firebaseRemoteConfig \"rc1\"")
        val (method, payload) = host.answer("rc1").drop(1)
        assertEquals("OnApiOk", method)
        // The parameters of the Remote Config stand-in's settings (stubs/backend/remote-config.json), as strings.
        val values = JSONObject(JSONObject(payload).getString("value"))
        assertEquals(mapOf("welcome_message" to "Welcome back, hero", "daily_bonus_gold" to "150", "event_open" to "true"),
            values.keys().asSequence().associateWith { values.getString(it) })
    }

    @Test
    fun firebaseRemoteConfigWithoutAFirebaseAppAnswersTheError() {
        host.start()
        FirebaseApp.getInstance().delete() // a game built without its Firebase project values
        host.play("call PassSDKUXWrapper firebaseRemoteConfig \"rc1\"")
        assertEquals(listOf("OnApiError",
            """{"identifier":"rc1","value":"{\"message\":\"Failed to get remote config\",\"code\":9000}","isByUnityPlayer":true}"""),
            host.answer("rc1").drop(1))
    }

    @Test
    fun requestPermissionTheSystemAllowsAnswersSuccess() {
        host.start()
        host.play("call PassSDKUXWrapper requestPermission [\"android.permission.RECORD_AUDIO\"] \"perm1\"")
        assertEquals(listOf("OnApiOk", """{"identifier":"perm1","value":"success","isByUnityPlayer":true}"""),
            host.answer("perm1").drop(1))
    }

    @Test
    fun requestPermissionTheSystemRefusesAnswersTheDenial() {
        host.start()
        PassSDKUXWrapper().requestPermission("[\"${Manifest.permission.CAMERA}\"]", "perm2")
        // The permission screen, and the system's dialog it opens, answered as a player who taps "Deny".
        var screen: Intent? = null
        for (i in 0 until 2000) {
            screen = UnityHost.nextStarted() ?: run { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle(); null }
            if (screen != null) break
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, screen).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_DENIED)))

        // The message names the permission; once asked before, it also points at Settings.
        val (method, payload) = host.answer("perm2").drop(1)
        assertEquals("OnApiError", method)
        val error = JSONObject(JSONObject(payload).getString("value"))
        assertEquals(-1, error.getInt("code"))
        assertTrue(error.getString("message"), error.getString("message").matches(Regex("Permission denied.*: android.permission.CAMERA")))
    }
}
