/*
 * Exercises SocialManager through the Facebook LoginManager, whose signIn hook decides who signs
 * in. A SignIn that returns null makes GET_PROFILE cancel, while one that returns an Account
 * yields that account's id, name and token. perform clears the shared outcome, runs the action
 * through the channel's handler and idles the main looper, so the listener has fired before the
 * value is read. The hook is saved when the test object is built and restored in tearDown, along
 * with a logOut, so a signed-in player never carries into the next test.
 */
package vng.com.sdk.internal.core.social

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.SocialListener as ResultListener
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * The social manager over the Facebook stand-in: the game's channels validate, a profile needs a
 * player who signs in, friends come a page at a time, and sign-out forgets the player.
 */
@RunWith(RobolectricTestRunner::class)
class SocialManagerTest {

    private lateinit var manager: SocialManager

    private val standInPlayer = LoginManager.signIn

    /** The last outcome a listener got: the result, "fail: ..." or "cancel". */
    private var outcome: Any? = null

    /**
     * One listener serves every action, and each callback overwrites outcome, so only the last
     * answer to a perform call is seen.
     */
    private val listener = object : ResultListener<Any?> {
        override fun onSuccess(result: Any?) { outcome = result }
        override fun onFail(message: String?) { outcome = "fail: $message" }
        override fun onCancel() { outcome = "cancel" }
    }

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        val activityHelper = ActivityHelper(context).apply { register() }
        Robolectric.buildActivity(Activity::class.java).setup()
        manager = SocialManager(GameInfo.load(context), activityHelper)
    }

    @After
    fun tearDown() {
        LoginManager.signIn = standInPlayer
        LoginManager.getInstance().logOut()
    }

    private fun perform(socialType: SocialType, action: SocialAction): Any? {
        outcome = null
        // The !! throws here if a channel has no handler.
        manager.getHandler(socialType)!!.perform(action, listener)
        shadowOf(Looper.getMainLooper()).idle()
        return outcome
    }

    @Test
    fun gameChannelsValidateAndFacebookNeedsAPlayerWhoSignsIn() {
        // Only Facebook and Instagram are supported, yet validate(GOOGLE) must also pass, so being
        // supported and passing validation are separate checks.
        assertEquals(setOf(SocialType.FACEBOOK, SocialType.INSTAGRAM), manager.getSupportedSocials())
        assertTrue(manager.validate(SocialType.FACEBOOK).first)
        assertTrue(manager.validate(SocialType.GOOGLE).first)

        LoginManager.signIn = LoginManager.SignIn { null }
        assertEquals("cancel", perform(SocialType.FACEBOOK, SocialAction.GET_PROFILE))

        LoginManager.signIn = LoginManager.SignIn { LoginManager.Account("100004212", "Minh Le", "fb-token") }
        val profile = perform(SocialType.FACEBOOK, SocialAction.GET_PROFILE) as SocialUserInfo
        assertEquals("100004212", profile.userID)
        assertEquals("fb-token", profile.userToken)
        assertEquals("Minh Le", profile.name)

        // The friend list comes back as SocialUserInfo values; this request must yield exactly one
        // friend id.
        @Suppress("UNCHECKED_CAST")
        val friends = perform(SocialType.FACEBOOK, SocialAction.GET_FRIENDS(GetFriendsSocialType.Facebook(1, 5))) as List<SocialUserInfo>
        assertEquals(listOf("100004213"), friends.map { it.userID })

        // Sign-out is checked through the Facebook SDK's current access token, since its outcome
        // is not read.
        perform(SocialType.FACEBOOK, SocialAction.SIGN_OUT)
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun theLoginScreenGetsTheChannelProfile() {
        LoginManager.signIn = LoginManager.SignIn { LoginManager.Account("fb-2", "Minh", "fb-token-2") }
        var signedIn: SocialUserInfo? = null
        val loginListener = object : SocialListener {
            override fun onSocialUser(userSocial: SocialUserInfo) { signedIn = userSocial }
            override fun onSocialError(loginType: LoginType, message: String) {}
            override fun onSocialFailure(loginType: LoginType, message: String) {}
            override fun onUserInfo(userInfo: UserInfo, isUpdate: Boolean) {}
        }
        // A bare Fragment is enough for execute. The profile reaches loginListener.onSocialUser
        // only after the looper is idled, and it must carry LoginType.FACEBOOK.
        val fragment = Fragment()

        manager.launchSocial(SocialType.FACEBOOK, loginListener).execute(SocialAction.LOGIN(LoginMode.ShowLoginFormMode), fragment)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("fb-2", signedIn?.userID)
        assertEquals(LoginType.FACEBOOK, signedIn?.loginType)
    }
}
