package vng.com.sdk.internal.core.enums

/**
 * One item of an error's detail: the kind of error.
 */
data class ErrorItem(val errorType: ErrorType.Category)
