package vng.com.sdk.internal.core.helper

import android.content.res.Resources

/**
 * The device screen's size in pixels, in its current orientation.
 */
object ScreenMetrics {
    fun width(): Int = Resources.getSystem().displayMetrics.widthPixels

    fun height(): Int = Resources.getSystem().displayMetrics.heightPixels
}
