package vng.com.sdk.internal.core.helper.extensions

/**
 * The value a model's text field holds until its data sets one: empty text.
 */
fun defaultString(): String = ""
