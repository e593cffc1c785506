package vng.com.sdk.core.interfaces

/**
 * Account linking (secure account) reports onClose when its screen closes, like the other
 * account screens' listeners.
 */
interface SecureAccountListener {
    fun onClose()
}
