/*
 * onComplete delivers the output text, and this listener has no failure callback.
 */
package vng.com.sdk.core.interfaces

interface TranslateListener {
    fun onComplete(output: String)
}
