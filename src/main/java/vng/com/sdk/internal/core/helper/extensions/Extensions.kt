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
