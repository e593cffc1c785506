/*
 * Starts a social share. It registers the caller's listener for share_photo broadcast events, then
 * opens MainActivity hosting the social share fragment with the requested share type.
 */
package vng.com.sdk.internal.core

import android.content.Intent
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.EventBroadcastRequest
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import vng.com.sdk.internal.core.ui.fragments.social.SocialShareFragment

internal fun <T> SdkCore.shareActivityCoroutine(
    listener: SocialListener<T>,
    shareType: ShareType,
) {
    val context = this.contextSDK

    // Register the listener so the share result is delivered back to it
    val req = EventBroadcastRequest("share_photo")
    // The listener is attached to the request before registration, and registration happens before
    // startActivity, so the listener is in place before the share screen exists.
    req.setListener(listener)

    BroadcastHelper
        .getInstance(context)
        .register(req)

    // NEW_TASK lets startActivity work from the SDK context, which need not be an Activity.
    val intent = MainActivity.createIntent(
        contextSDK = this.contextSDK,
        fragmentClass = SocialShareFragment::class.java,
        block = { putParcelable("social_action", SocialAction.SHARE_TO_SOCIAL(shareType)) },
        flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
    )

    context.startActivity(intent)
}
