package vng.com.sdk.internal.core.ui.overlays

import android.view.View
import vng.com.sdk.internal.core.data.models.InAppMessageType

/**
 * Runnable that makes the overlay visible and shows it in the layout for its message type.
 */
internal class OverlayRunnable(private val overlay: InAppOverlay) : Runnable {
    override fun run() {
        overlay.binding.root.visibility = View.VISIBLE
        when (overlay.model.type) {
            InAppMessageType.NATIVE_HEADER -> {
                overlay.showHeader()
                val dialog = overlay.dialog
                val binding = dialog?.getHeaderBinding()
                // With no dialog or header binding, only showHeader runs and the header is never
                // handed to the dialog.
                binding?.root?.let { headerRoot ->
                    if (headerRoot.isLaidOut && !headerRoot.isLayoutRequested) {
                        overlay.dialog?.animateIn(headerRoot)
                    } else {
                        // Wait for the header to be laid out before handing it to the dialog
                        headerRoot.addOnLayoutChangeListener(LayoutChangeListener(overlay))
                    }
                }
            }
            InAppMessageType.NATIVE_HALF_MODAL -> overlay.showHalfModal()
            InAppMessageType.NATIVE_FULL_MODAL -> overlay.showFullModal()
            InAppMessageType.H5_FULL_SCREEN -> overlay.showH5FullScreen()
            InAppMessageType.H5_BANNER -> overlay.showH5Banner()
            else -> {}
        }
        // Runs for every message type, including ones no branch handles, so those are still marked
        // shown and get an auto-dismiss timer.
        overlay.markShown()
        overlay.scheduleAutoDismiss()
    }
}
