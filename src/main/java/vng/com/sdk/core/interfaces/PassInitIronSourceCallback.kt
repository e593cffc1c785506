/*
 * The two outcomes of a start-up call: onComplete, or onFail with no cause given.
 */
package vng.com.sdk.core.interfaces

interface PassInitIronSourceCallback {
    fun onComplete()
    fun onFail()
}
