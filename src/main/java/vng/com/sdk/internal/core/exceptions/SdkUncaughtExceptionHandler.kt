package vng.com.sdk.internal.core.exceptions

import android.util.Log

/**
 * Default handler for uncaught exceptions in debug mode: logs the crash, then hands it to the
 * handler that was the default when this one was made, so the app still crashes as before.
 */
class SdkUncaughtExceptionHandler : Thread.UncaughtExceptionHandler {

    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("PASSSDK", "Uncaught exception in thread ${thread.name}", throwable)
        previous?.uncaughtException(thread, throwable)
    }
}
