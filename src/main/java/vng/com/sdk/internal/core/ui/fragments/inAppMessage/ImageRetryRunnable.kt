/*
 * Decides the next step after a failed image load: a retryCount of 0 or 1 reloads through the
 * dialog with the count raised by one, and 2 logs a render error and runs onFailed, so an image
 * gets at most three attempts.
 */
package vng.com.sdk.internal.core.ui.fragments.inAppMessage

import android.widget.ImageView

internal class ImageRetryRunnable(
    private val retryCount: Int,
    private val dialog: InAppMessageDialog,
    private val url: String,
    private val view: ImageView,
    private val scaleType: ImageView.ScaleType,
    private val onFailed: () -> Unit
) : Runnable {
    override fun run() {
        if (retryCount < 2) dialog.loadImage(
            url,
            view,
            retryCount + 1,
            scaleType,
            onFailed
        ) else {
            dialog.trackRenderError(
                "image_load_failed",
                "Failed to load image after retries: $url",
                retryCount
            )
            onFailed()
        }
    }
}
