package vng.com.sdk.internal.core.social

import android.content.Intent
import android.net.Uri
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * Instagram, through the Instagram app: it shares an image (a content URI) to the player's story
 * or feed. The SDK signs in to nothing there, so sign-out has nothing to do and other actions
 * fail.
 */
internal class InstagramHandler(private val activityHelper: ActivityHelper) : SocialHandler {

    override fun validate(): Pair<Boolean, String> = Pair(true, "")

    /**
     * A share answers the image's URI once the Instagram app has been opened with it.
     */
    override fun perform(action: SocialAction, listener: SocialListener<Any?>?) {
        if (action == SocialAction.SIGN_OUT) {
            listener?.onSuccess(null)
            return
        }
        val intent = when (val shareType = (action as? SocialAction.SHARE_TO_SOCIAL)?.shareType) {
            is ShareType.InstagramPhotoStory -> Intent(ADD_TO_STORY).setDataAndType(shareType.uri, "image/*")
            is ShareType.InstagramPhotoFeed -> Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, shareType.uri)
            else -> {
                listener?.onFail("Instagram does not run $action")
                return
            }
        }
        intent.setPackage(INSTAGRAM_PACKAGE).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val activity = activityHelper.getCurrentActivity()
        when {
            activity == null -> listener?.onFail("No activity to open Instagram from")
            intent.resolveActivity(activity.packageManager) == null -> listener?.onFail("Instagram is not installed")
            else -> {
                activity.startActivity(intent)
                @Suppress("DEPRECATION")
                listener?.onSuccess((intent.data ?: intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)).toString())
            }
        }
    }

    companion object {
        private const val INSTAGRAM_PACKAGE = "com.instagram.android"
        private const val ADD_TO_STORY = "com.instagram.share.ADD_TO_STORY"
    }
}
