package vng.com.sdk.internal.core.ui.overlays

import android.view.View

/**
 * Waits for the overlay's header to be laid out once, then slides it in from above.
 */
internal class LayoutChangeListener(private val overlay: InAppOverlay) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        v.removeOnLayoutChangeListener(this)
        overlay.dialog?.animateIn(v)
    }
}
