/*
 * Shows an in-app message as an overlay on the given activity. If that activity is finishing or
 * destroyed, it launches MainActivity with the in-app message fragment instead.
 */
package vng.com.sdk.internal.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.helper.OverlayManager
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.inAppMessage.InAppMessageFragment
import vng.com.sdk.internal.core.ui.overlays.InAppOverlay

internal suspend fun SdkCore.showInAppMessageCoroutine(activity: Activity, item: InAppMessageModel, context: Context) {
    // Either flag makes the activity unusable as an overlay host.
    val isInvalid = activity.isFinishing || activity.isDestroyed
    if (!isInvalid) {
        SdkLogger.log(SdkLogger.LogTag.tag, "[SDK-1309] IAM via overlay host=$activity type=${item.type}")
        val overlay = InAppOverlay(activity, item)

        // The overlay is built for this activity and handed, together with it, to OverlayManager.
        OverlayManager.push(overlay, activity)
    }else {
        // Host invalid after thread switch, fall back to an Activity
        SdkLogger.log(SdkLogger.LogTag.tag, "[SDK-1309] Host invalid after thread switch, fallback to Activity")

        val intent = MainActivity.createIntent(
            contextSDK = this.contextSDK,
            InAppMessageFragment::class.java,
            block = { putParcelable("in_app_message_data", item) },
            flags = *intArrayOf(Intent.FLAG_ACTIVITY_NEW_TASK)
        )

        // The intent is built from the SDK context but started with the passed context; NEW_TASK
        // allows a non-Activity context.
        context.startActivity(intent)
    }
}
