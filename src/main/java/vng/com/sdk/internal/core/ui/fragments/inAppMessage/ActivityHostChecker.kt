package vng.com.sdk.internal.core.ui.fragments.inAppMessage

/**
 * Knows whether an SDK screen hosting an in-app message (InAppMessageFragment) is alive, which
 * the message queue takes as a sign that a message is still on screen.
 */
internal object ActivityHostChecker {

    private var hosts = 0

    fun hasActivityHost(): Boolean = hosts > 0

    fun onHostCreated() {
        hosts++
    }

    fun onHostDestroyed() {
        if (hosts > 0) hosts--
    }
}
