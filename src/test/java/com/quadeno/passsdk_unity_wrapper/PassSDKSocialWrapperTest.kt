package com.quadeno.passsdk_unity_wrapper

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.facebook.login.LoginManager
import host.UnityHost
import java.io.File
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The social jobs as Unity calls them: Facebook through its sign-in and social stand-ins (the
 * stand-in's player signs in as the first account of com/facebook/accounts.json, Lan Tran, whose
 * friends Minh and Hoa play the game and Khoa and Thu do not), Instagram through the shared image's
 * content URI and the intent to the Instagram app.
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKSocialWrapperTest {

    private val standInPlayer = LoginManager.signIn

    private val host = UnityHost()

    @Before
    fun setUp() {
        LoginManager.getInstance().logOut()
    }

    @After
    fun restorePlayer() {
        LoginManager.signIn = standInPlayer
        LoginManager.getInstance().logOut()
    }

    /** Plays the call after the SDK's start; returns the message Unity got for its identifier, once it has come: method and value. */
    private fun call(line: String): Pair<String, String> {
        host.start()
        host.play("call PassSDKSocialWrapper $line")
        val message = host.answer(line.substringAfterLast(' ').trim('"'))
        val payload = JSONObject(message[2])
        assertEquals("PassSDK", message[0])
        return message[1] to payload.getString("value")
    }

    private fun ok(line: String): String = call(line).also { assertEquals("OnApiOk", it.first) }.second

    private fun error(line: String): String = call(line).also { assertEquals("OnApiError", it.first) }.second

    @Test
    fun facebookGetProfile() {
        val profile = JSONObject(ok("facebookGetProfile \"p1\""))
        assertEquals("100004211", profile.getString("userId"))
        assertEquals("Lan Tran", profile.getString("name"))
        assertEquals("", profile.getString("email"))
        assertEquals("https://graph.facebook.com/100004211/picture?width=200&height=200", profile.getString("avatarUrl"))
    }

    @Test
    fun facebookGetFriends() {
        val list = JSONObject(ok("facebookGetFriends 1 1 \"f1\"")).getJSONArray("list")
        assertEquals(1, list.length())
        assertEquals("100004213", list.getJSONObject(0).getString("userId"))
        assertEquals("Hoa Pham", list.getJSONObject(0).getString("name"))
    }

    @Test
    fun facebookInviteFriends() {
        assertEquals(JSONArray(listOf("100004212", "100004213")).toString(), ok("facebookInviteFriends \"Come play\" 1 \"i1\""))
    }

    @Test
    fun facebookSharePhoto() {
        assertTrue(ok("facebookSharePhoto \"$PNG\" \"s1\"").matches(SHARE_RESULT))
    }

    @Test
    fun facebookShareLink() {
        assertTrue(ok("facebookShareLink \"https://game.example/e\" \"Event\" \"https://game.example/e.png\" \"Join\" \"s2\"").matches(SHARE_RESULT))
    }

    @Test
    fun facebookShareFeed() {
        assertTrue(ok("facebookShareFeed \"https://game.example/n\" \"News\" \"https://game.example/n.png\" \"Read\" \"s3\"").matches(SHARE_RESULT))
    }

    @Test
    fun instagramShareToStories() {
        assertEquals("success", ok("instagramShareToStories \"$PNG\" \"g1\""))
        val intent = host.started.last()
        assertEquals("com.instagram.share.ADD_TO_STORY", intent.action)
        assertEquals(INSTAGRAM, intent.`package`)
        assertShared(intent.data!!)
    }

    @Test
    fun instagramShareToFeed() {
        assertEquals("success", ok("instagramShareToFeed \"$PNG\" \"g2\""))
        val intent = host.started.last()
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals(INSTAGRAM, intent.`package`)
        @Suppress("DEPRECATION")
        assertShared(intent.getParcelableExtra(Intent.EXTRA_STREAM)!!)
    }

    /** The image is a JPEG in the cache's shareImage/, served under the package name, readable by Instagram. */
    private fun assertShared(uri: Uri) {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.packageName, uri.authority)
        val name = uri.lastPathSegment!!
        assertTrue(name.endsWith(".jpg"))
        assertTrue(File(context.cacheDir, "shareImage/$name").length() > 0)
        assertTrue(host.started.last().flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun inviteTypeOtherThanOneOffersTheFriendsWhoDoNotPlay() {
        assertEquals(JSONArray(listOf("100004214", "100004215")).toString(), ok("facebookInviteFriends \"Try it\" 0 \"i2\""))
    }

    @Test
    fun aClosedFacebookSignInCancelsEachCallWithTheSameText() {
        LoginManager.signIn = LoginManager.SignIn { null }
        assertEquals("""{"message":"User canceled","code":9000}""", error("facebookGetProfile \"p2\""))
        assertEquals("""{"message":"User canceled","code":9000}""", error("facebookGetFriends 0 5 \"f2\""))
        assertEquals("""{"message":"User canceled","code":9000}""", error("facebookShareLink \"u\" \"t\" \"i\" \"d\" \"s4\""))
    }

    @Test
    fun withoutInstagramTheShareFails() {
        host.play() // the device, with Instagram
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        listOf("ShareToStory", "ShareToFeed").forEach { pm.clearIntentFilterForActivity(ComponentName(INSTAGRAM, "$INSTAGRAM.$it")) }
        pm.removePackage(INSTAGRAM)
        assertEquals("""{"message":"Instagram is not installed","code":9000}""", error("instagramShareToFeed \"$PNG\" \"g3\""))
    }

    companion object {
        private const val INSTAGRAM = "com.instagram.android"

        /** A 1x1 PNG, base64 as Unity sends it. */
        private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="

        /** The wrapper sends the Facebook share result's text, JSON-encoded. */
        private val SHARE_RESULT = Regex("\"com\\.facebook\\.share\\.Sharer\\\$Result@[0-9a-f]+\"")
    }
}
