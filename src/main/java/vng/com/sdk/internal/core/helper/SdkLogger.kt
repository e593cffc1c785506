package vng.com.sdk.internal.core.helper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * The SDK's log. Lines reach Logcat only while logging is enabled: the host app is a debuggable
 * build (read by [init]), or Logcat is set to show the SDK's tag
 * (`adb shell setprop log.tag.PassSDK DEBUG`).
 */
object SdkLogger {

    /**
     * Logcat tag of a line.
     */
    class LogTag(val name: String) {

        /**
         * A sub-tag of this one, such as "PassSDK/Retry".
         */
        fun append(tag: LogTag): LogTag = LogTag("$name/${tag.name}")

        companion object {
            /**
             * The SDK's general tag; [isEnabled] asks Logcat about this one.
             */
            val tag = LogTag("PassSDK")

            /**
             * Store purchases, acknowledgements and consumptions.
             */
            fun taskTransaction() = LogTag("PassSDK-Transaction")

            fun inAppMessage() = LogTag("PassSDK-InAppMessage")

            fun webView() = LogTag("PassSDK-WebView")

            fun orderTag() = LogTag("PassSDK-Order")

            fun ads() = LogTag("PassSDK-Ads")
        }

        /**
         * Performance and playtime measurements.
         */
        object PerfTracker {
            fun tag() = LogTag("PassSDK-Perf")
        }
    }

    /**
     * Priority of a line, as Logcat's.
     */
    enum class Level(val priority: Int) {
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        companion object {
            fun debug() = DEBUG
            fun info() = INFO
        }
    }

    @Volatile
    private var debuggable = false

    /**
     * Reads whether the host app is a debuggable build. The SDK calls it once while it starts.
     */
    fun init(context: Context) {
        debuggable = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /**
     * True when the host app is a debuggable build; false until [init] has run.
     */
    fun isDebug(): Boolean = debuggable

    /**
     * True when lines are written: a debuggable host app, or Logcat set to show [LogTag.tag].
     */
    fun isEnabled(): Boolean = debuggable || Log.isLoggable(LogTag.tag.name, Log.DEBUG)

    fun log(tag: LogTag, message: String) = write(Level.DEBUG, tag, message, null)

    /**
     * Writes under the general tag at the given priority.
     */
    fun log(level: Level, message: String) = write(level, LogTag.tag, message, null)

    fun debug(tag: LogTag, message: String) = write(Level.DEBUG, tag, message, null)

    fun info(tag: LogTag, message: String) = write(Level.INFO, tag, message, null)

    fun warn(tag: LogTag, message: String) = write(Level.WARN, tag, message, null)

    fun error(tag: LogTag, message: String, throwable: Throwable? = null) =
        write(Level.ERROR, tag, message, throwable)

    /**
     * One step of a multi-step flow, such as ("iam_ui_render_start", "4 of 5 steps").
     */
    fun trace(step: String, progress: String) = write(Level.DEBUG, LogTag.tag, "[$step] $progress", null)

    private fun write(level: Level, tag: LogTag, message: String, throwable: Throwable?) {
        if (!isEnabled()) return
        val text = if (throwable == null) message else message + "\n" + Log.getStackTraceString(throwable)
        Log.println(level.priority, tag.name, text)
    }
}
