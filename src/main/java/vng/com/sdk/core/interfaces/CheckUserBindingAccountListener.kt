package vng.com.sdk.core.interfaces

/**
 * isBound is false when no user is signed in.
 */
interface CheckUserBindingAccountListener {
    fun onResult(isBound: Boolean)
}
