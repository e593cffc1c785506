package vng.com.sdk.internal.core.ui.base

import vng.com.sdk.internal.core.helper.extensions.dp

/**
 * Sizes of the in-app message panels, from the screen width in pixels: a panel takes 85 % of it
 * up to 420 dp, the full modal's poster 90 % up to 360 dp, at 3:4.
 */
internal object OverlaySizes {

    class Size(val widthPx: Int, val heightPx: Int)

    fun getPanelHeight(screenWidth: Int): Int = minOf(screenWidth * 85 / 100, dp(420))

    fun getDialogSize(screenWidth: Int): Size {
        val width = minOf(screenWidth * 90 / 100, dp(360))
        return Size(width, width * 4 / 3)
    }
}
