/*
 * Receives the result of the review-info request. It hands the task, with the review manager and
 * activity it was built with, to SdkCore.launchReview.
 */
package vng.com.sdk.internal.core

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

internal class ReviewCompleteListener(
    private val manager: ReviewManager,
    private val activity: Activity,
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        SdkCore.launchReview(manager, activity, task)
    }
}
