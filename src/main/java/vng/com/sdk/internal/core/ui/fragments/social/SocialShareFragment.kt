package vng.com.sdk.internal.core.ui.fragments.social

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.broadcastReceiver.SocialReceiver

/**
 * Runs one social action (the "social_action" argument; GET_PROFILE on the "social_type" channel)
 * on its channel's handler and answers the receiver SdkCore registered for it: "get_profile",
 * "get_friends", "invite_friends" or "share_photo". It shows nothing of its own and closes with
 * the answer.
 */
class SocialShareFragment : Fragment() {

    private var isAnswered = false

    private var isPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a re-creation the action is already running.
        isPending = savedInstanceState == null
    }

    /**
     * The action starts once the host is resumed: the channel's screens open over the app's
     * current activity, which the host is only from then on.
     */
    override fun onResume() {
        super.onResume()
        if (!isPending) return
        isPending = false
        val args = requireArguments()
        val action = BundleCompat.getParcelable(args, "social_action", SocialAction::class.java)
        val key = action?.let { answerKey(it) }
        if (action == null || key == null) {
            activity?.finish()
            return
        }
        @Suppress("DEPRECATION")
        val socialType = when (action) {
            is SocialAction.SHARE_TO_SOCIAL -> channelOf(action.shareType)
            SocialAction.GET_PROFILE -> args.getSerializable("social_type") as? SocialType ?: SocialType.FACEBOOK
            else -> SocialType.FACEBOOK
        }
        val handler = SdkCore.getInstance().socialManager.getHandler(socialType)
        if (handler == null) {
            answer(key, SocialReceiver.Result.Fail("$socialType is not available"))
            return
        }
        handler.perform(action, object : SocialListener<Any?> {
            override fun onSuccess(result: Any?) = answer(key, SocialReceiver.Result.Success(result))

            override fun onFail(message: String?) = answer(key, SocialReceiver.Result.Fail(message))

            override fun onCancel() = answer(key, SocialReceiver.Result.Cancel)
        })
    }

    private fun answer(key: String, result: SocialReceiver.Result) {
        if (isAnswered) return
        isAnswered = true
        BroadcastHelper.getInstance(requireContext().applicationContext).sendBroadcast(BroadcastPayload(result), key)
        activity?.finish()
    }

    /**
     * Leaving the host by back before the channel answered is a cancel.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing == true && !isAnswered) {
            requireArguments().let { args ->
                BundleCompat.getParcelable(args, "social_action", SocialAction::class.java)?.let { answerKey(it) }
            }?.let { answer(it, SocialReceiver.Result.Cancel) }
        }
    }

    private fun answerKey(action: SocialAction): String? = when (action) {
        SocialAction.GET_PROFILE -> "get_profile"
        is SocialAction.GET_FRIENDS -> "get_friends"
        is SocialAction.INVITE_FRIENDS -> "invite_friends"
        is SocialAction.SHARE_TO_SOCIAL -> "share_photo"
        else -> null
    }

    private fun channelOf(shareType: ShareType): SocialType = when (shareType) {
        is ShareType.InstagramPhotoStory, is ShareType.InstagramPhotoFeed -> SocialType.INSTAGRAM
        else -> SocialType.FACEBOOK
    }
}
