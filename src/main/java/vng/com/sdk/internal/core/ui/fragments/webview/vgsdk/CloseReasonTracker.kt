package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk

internal class CloseReasonTracker {

    private var closed: Boolean = false

    /**
     * Returns the close reason to report, or null if a reason has already been reported.
     */
    fun consumeCloseReason(autoClosedByDeeplink: Boolean): String? {
        if (closed) return null
        closed = true
        return if (autoClosedByDeeplink) "completed" else "user_closed"
    }
}
