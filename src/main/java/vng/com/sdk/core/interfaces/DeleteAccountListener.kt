package vng.com.sdk.core.interfaces

/**
 * Result of an account deletion; after onSuccess no user is signed in.
 */
interface DeleteAccountListener {
    fun onSuccess()
    fun onFail(error: Error?)
}
