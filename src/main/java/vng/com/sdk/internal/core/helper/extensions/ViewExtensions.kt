package vng.com.sdk.internal.core.helper.extensions

import android.app.Activity
import android.content.res.Resources
import android.os.SystemClock
import android.view.View

/**
 * [value] density-independent pixels in pixels of this device's screen.
 */
fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * The width of the activity's window in pixels.
 */
fun Activity.screenWidthPx(): Int = resources.displayMetrics.widthPixels

/**
 * A click listener that runs [action] at most once in 500 ms, so a double tap acts once.
 */
fun View.setSafeClick(action: () -> Unit) {
    var lastClickAt: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickAt
        if (last == null || now - last >= 500) {
            lastClickAt = now
            action()
        }
    }
}
