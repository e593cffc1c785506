package vng.com.sdk.internal.core.helper.extensions

import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * Milliseconds since the epoch, as text, the form requests and events carry.
 */
fun currentTimestamp(): String = System.currentTimeMillis().toString()

/**
 * Runs [block]; an exception it throws, such as the SDK not being started yet, is logged and
 * goes no further.
 */
fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Exception) {
        SdkLogger.error(SdkLogger.LogTag.tag, "runSafely: ${e.message}", e)
    }
}

/**
 * The time requests are signed with: milliseconds since the epoch, as text.
 */
fun timestamp(): String = currentTimestamp()

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

/**
 * Logs an exception that was caught and goes no further.
 */
fun logException(e: Throwable) {
    SdkLogger.error(SdkLogger.LogTag.tag, e.message ?: e.javaClass.name, e)
}
