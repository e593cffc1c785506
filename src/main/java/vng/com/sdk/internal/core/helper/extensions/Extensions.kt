package vng.com.sdk.internal.core.helper.extensions

import com.google.firebase.crashlytics.FirebaseCrashlytics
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

fun String?.isEmptyOrNull(): Boolean = isNullOrEmpty()

fun String?.isNotEmptyOrNull(): Boolean = !isNullOrEmpty()

/**
 * This text, or fallback's when this is null or empty.
 */
fun String?.orElse(fallback: () -> String?): String? = if (isNullOrEmpty()) fallback() else this

/**
 * Logs a caught exception and records it with Crashlytics, when the app has Firebase set up.
 */
fun Throwable.reportError() {
    logException(this)
    if (isClassPresent("com.google.firebase.crashlytics.FirebaseCrashlytics")) {
        try {
            FirebaseCrashlytics.getInstance().recordException(this)
        } catch (e: IllegalStateException) {
            // Firebase is not set up in this app.
        }
    }
}
