package vng.com.sdk.internal.core.enums

/**
 * Extra detail of an error: the step it came from.
 */
data class ErrorExtra(val source: ErrorSource)
