/*
 * Shows the app inbox overlay on the current activity when the count result succeeds. It tells the
 * overlay whether the count is zero and whether to use the short type.
 */
package vng.com.sdk.internal.core

import vng.com.sdk.internal.core.data.models.ApolloMessageCountData
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.AppInboxOverlayManager

internal suspend fun SdkCore.showMessageCountCoroutine(
    result: Resource<ApolloMessageCountData>,
    shortType: Boolean
) {
    if (result is Resource.Success) {

        val data = result.unwrap()

        // Show the app inbox overlay on the current activity while it is still usable
        val hostActivity = activityHelper.getCurrentActivity()
        // If there is no current activity, or it is finishing or destroyed, nothing is shown.
        if (hostActivity != null && !hostActivity.isFinishing && !hostActivity.isDestroyed) {
            // A count of 0 passes true, while a count such as 3 passes false.
            AppInboxOverlayManager.showInbox(
                hostActivity,
                data.count == 0,
                shortType
            )
        }
    }
}
