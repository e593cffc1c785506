/*
 * Each SocialAction is routed to the Facebook SDK: perform settles sign-out at once, needs the
 * app's current activity for every other action, then goes through signIn. signIn either reuses
 * the stored access token or opens Facebook login and continues from its callback. The login,
 * game-request and share screens all register on the one callbackManager. Each wraps the caller's
 * listener with answer, so a closed screen or an error reaches the listener in the same way.
 * Results arrive asynchronously, except profile when a token is already held.
 */
package vng.com.sdk.internal.core.social

import android.app.Activity
import android.net.Uri
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.Profile
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.GameRequestContent
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.GameRequestDialog
import com.facebook.share.widget.ShareDialog
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialFriendType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Facebook, through the Facebook SDK: sign-in and profile, the friends who play the game, game
 * requests and sharing. Every action but sign-out signs the player in to Facebook first when
 * needed; the Facebook screens open on the app's current activity.
 */
internal class FacebookHandler(
    private val gameInfo: GameInfo,
    private val activityHelper: ActivityHelper
) : SocialHandler {

    /**
     * The login, game-request and share callbacks are all registered on this one manager, so it
     * lives as long as the handler.
     */
    private val callbackManager = CallbackManager.Factory.create()

    /**
     * The library is checked before the settings, so a missing SDK wins; with the SDK present but
     * an empty or absent appId the answer is (false, "Facebook has no appID in the game
     * settings").
     */
    override fun validate(): Pair<Boolean, String> = when {
        !ClassUtils.isClassAvailable("com.facebook.FacebookSdk") -> Pair(false, "The Facebook SDK is missing")
        gameInfo.getSocial(SocialType.FACEBOOK)?.appId.isNullOrEmpty() -> Pair(false, "Facebook has no appID in the game settings")
        else -> Pair(true, "")
    }

    override fun perform(action: SocialAction, listener: SocialListener<Any?>?) {
        // Sign-out needs neither an activity nor a token, so it succeeds before either is looked
        // up.
        if (action == SocialAction.SIGN_OUT) {
            LoginManager.getInstance().logOut()
            listener?.onSuccess(null)
            return
        }
        val activity = activityHelper.getCurrentActivity()
        // Every other action may show a Facebook screen, so without an activity it fails before
        // any sign-in starts.
        if (activity == null) {
            listener?.onFail("No activity to show Facebook on")
            return
        }
        // The action's branch runs only once a token is known, either at once or after the login
        // screen succeeds.
        signIn(activity, listener) { token ->
            when (action) {
                is SocialAction.LOGIN, SocialAction.GET_PROFILE -> listener?.onSuccess(profile(token))
                is SocialAction.GET_FRIENDS -> friends(token, action.type, listener)
                is SocialAction.INVITE_FRIENDS -> invite(activity, action.type, listener)
                is SocialAction.SHARE_TO_SOCIAL -> share(activity, action.shareType, listener)
                // SIGN_OUT returned earlier, so this branch does nothing.
                SocialAction.SIGN_OUT -> Unit
            }
        }
    }

    private fun signIn(activity: Activity, listener: SocialListener<Any?>?, then: (AccessToken) -> Unit) {
        // A held token skips the login screen, and the action runs in this same call.
        AccessToken.getCurrentAccessToken()?.let { return then(it) }
        // A successful login goes on into the same action with its token; a cancel or an error
        // goes to listener through answer.
        LoginManager.getInstance().registerCallback(callbackManager, answer(listener) { then(it.accessToken) })
        LoginManager.getInstance().logIn(activity, PERMISSIONS)
    }

    private fun profile(token: AccessToken): SocialUserInfo {
        // The current profile can be null, so name and avatar may be null while the id and token
        // always come from the token.
        val profile = Profile.getCurrentProfile()
        return SocialUserInfo(
            userID = token.userId,
            userToken = token.token,
            loginType = LoginType.FACEBOOK,
            name = profile?.name,
            avatarImageURL = profile?.getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE)?.toString()
        )
    }

    /**
     * One page of the friends who play the game: count of them from offset.
     */
    private fun friends(token: AccessToken, type: GetFriendsSocialType, listener: SocialListener<Any?>?) {
        // Only the Facebook variant of the type is accepted; any other variant throws a
        // ClassCastException here.
        val page = type as GetFriendsSocialType.Facebook
        GraphRequest.newMyFriendsRequest(token) { objects, _ ->
            val friends = (0 until objects.length()).map { objects.getJSONObject(it) }.map {
                val id = it.optString("id")
                SocialUserInfo(
                    userID = id,
                    loginType = LoginType.FACEBOOK,
                    name = it.optString("name"),
                    avatarImageURL = Profile(id, null).getProfilePictureUri(PICTURE_SIZE, PICTURE_SIZE).toString()
                )
            }
            // Paging is done on the fetched list: offset 10 and count 5 give friends 10 to 14, and
            // an offset past the end gives an empty list.
            listener?.onSuccess(friends.drop(page.offset).take(page.count))
        }.executeAsync()
    }

    private fun invite(activity: Activity, type: InviteFriendsSocialType, listener: SocialListener<Any?>?) {
        val invitation = type as InviteFriendsSocialType.Facebook
        // Each SocialFriendType maps to the game-request filter that limits whom the dialog
        // offers.
        val filters = when (invitation.type) {
            SocialFriendType.APP_USERS -> GameRequestContent.Filters.APP_USERS
            SocialFriendType.APP_NON_USERS -> GameRequestContent.Filters.APP_NON_USERS
        }
        val dialog = GameRequestDialog(activity)
        // Success answers the ids of the request's recipients.
        dialog.registerCallback(callbackManager, answer(listener) { listener?.onSuccess(it.requestRecipients) })
        dialog.show(GameRequestContent.Builder().setMessage(invitation.message).setFilters(filters).build())
    }

    /**
     * Answers Facebook's share result (the post).
     */
    private fun share(activity: Activity, shareType: ShareType, listener: SocialListener<Any?>?) {
        // A photo without a bitmap and any non-Facebook share type fail here, before any dialog
        // opens.
        val content: ShareContent = when (shareType) {
            is ShareType.FacebookPhoto -> {
                val image = shareType.image
                if (image == null) {
                    listener?.onFail("No image to share")
                    return
                }
                SharePhotoContent.Builder()
                    .addPhoto(SharePhoto.Builder().setBitmap(image).setCaption(shareType.caption).build())
                    .build()
            }
            is ShareType.FacebookLink -> link(shareType.url, shareType.description)
            is ShareType.FacebookFeed -> link(shareType.url, shareType.description)
            else -> {
                listener?.onFail("Facebook does not share $shareType")
                return
            }
        }
        val dialog = ShareDialog(activity)
        // The result type is spelled out so that answer's T is Sharer.Result.
        dialog.registerCallback(callbackManager, answer(listener) { result: Sharer.Result -> listener?.onSuccess(result) })
        dialog.show(content)
    }

    /**
     * Link and feed shares both become link content, with the description as the quote.
     */
    private fun link(url: String, quote: String): ShareContent =
        ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).setQuote(quote).build()

    /**
     * A Facebook screen's answer: onSuccess goes on, a closed screen cancels, an error fails.
     */
    private fun <T> answer(listener: SocialListener<Any?>?, onSuccess: (T) -> Unit) = object : FacebookCallback<T> {
        // The continuation decides what reaches the listener; a login success, for instance, goes
        // on to the action rather than answering.
        override fun onSuccess(result: T) = onSuccess(result)

        override fun onCancel() {
            listener?.onCancel()
        }

        override fun onError(error: FacebookException) {
            // The listener gets the error's message, which may be null.
            listener?.onFail(error.message)
        }
    }

    companion object {
        /**
         * The login asks for the player's profile and the friends permission that the friends
         * request relies on.
         */
        private val PERMISSIONS = listOf("public_profile", "user_friends")
        /**
         * Player and friend pictures are both asked for at 200 by 200.
         */
        private const val PICTURE_SIZE = 200
    }
}
