package vng.com.sdk.internal.core.helper.extensions

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.SystemClock
import android.view.View

/**
 * The width of context's display in pixels.
 */
fun widthPixels(context: Context): Int = context.resources.displayMetrics.widthPixels

/**
 * The height of context's display in pixels.
 */
fun heightPixels(context: Context): Int = context.resources.displayMetrics.heightPixels

/**
 * This many dp in pixels of the device's screen, e.g. 18.dpToPx.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * 1 in portrait, 2 in landscape, 0 when the orientation is not known.
 */
fun Activity.screenType(): Int = when (resources.configuration.orientation) {
    Configuration.ORIENTATION_PORTRAIT -> 1
    Configuration.ORIENTATION_LANDSCAPE -> 2
    else -> 0
}

/**
 * A click listener that acts on the first of clicks coming less than 500 ms apart.
 */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    var lastClickAt = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickAt == 0L || now - lastClickAt >= 500) {
            lastClickAt = now
            onClick(view)
        }
    }
}
