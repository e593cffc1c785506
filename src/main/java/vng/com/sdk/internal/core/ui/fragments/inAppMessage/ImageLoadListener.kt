/*
 * Glide callback for one in-app image request. On success it restores the scale type the caller
 * wanted. On failure it posts an ImageRetryRunnable with the same arguments to the view's queue,
 * and that runnable either retries or gives up.
 */
package vng.com.sdk.internal.core.ui.fragments.inAppMessage

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ImageLoadListener(
    private val view: ImageView,
    private val retryCount: Int,
    private val dialog: InAppMessageDialog,
    private val url: String,
    private val scaleType: ImageView.ScaleType,
    private val onFailed: () -> Unit
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        view.scaleType = scaleType
        // Returning false lets Glide go on to set the drawable on the view.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        view.post(ImageRetryRunnable(retryCount, dialog, url, view, scaleType, onFailed))
        // Returning true tells Glide the failure is handled, so the target's own failure handling
        // is skipped.
        return true
    }
}
