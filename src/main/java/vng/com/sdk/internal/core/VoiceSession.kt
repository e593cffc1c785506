package vng.com.sdk.internal.core

import android.app.Activity
import android.media.AudioManager
import java.io.File
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import vng.com.sdk.core.interfaces.VoiceChatNotify
import vng.com.sdk.core.interfaces.VoiceMessageNotify
import vng.com.sdk.internal.core.data.models.VoiceController

/**
 * The game's voice chat session as the SDK keeps it: the activity and start time the game gives,
 * its listeners and timeout, voice files fetched over HTTP into local paths, and the room values,
 * read from the device's voice audio (a room is live while the device is in a voice call).
 * Timeouts are in milliseconds; a call given none (0 or less) uses [setTimeout]'s.
 */
internal class VoiceSession(private val voiceController: VoiceController) {

    private var activity: WeakReference<Activity>? = null

    @Volatile
    var startTime = 0L
        private set

    @Volatile
    private var timeout = DEFAULT_TIMEOUT

    @Volatile
    var voiceChatNotify: VoiceChatNotify? = null
        private set

    @Volatile
    private var voiceMessageNotify: VoiceMessageNotify? = null

    /**
     * Each local path's download state: [FILE_DOWNLOADING] while its download runs.
     */
    private val downloads = ConcurrentHashMap<String, Int>()

    fun setCurrentActivity(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun setStartTime(timeNow: Long) {
        startTime = timeNow
    }

    fun setVoiceChatNotify(listener: VoiceChatNotify) {
        voiceChatNotify = listener
    }

    fun setVoiceMessageNotify(listener: VoiceMessageNotify) {
        voiceMessageNotify = listener
    }

    fun setTimeout(timeout: Int) {
        this.timeout = timeout
    }

    /**
     * Fetches the file at the URL filePath into downloadPath, blocking the caller: 0 when done,
     * the HTTP status when the server refuses it, -1 when it cannot be fetched in time.
     */
    fun downloadFile(filePath: String, downloadPath: String, timeOut: Int): Int {
        downloads[downloadPath] = FILE_DOWNLOADING
        val code = try {
            val connection = open(filePath, timeOut)
            try {
                if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                    connection.responseCode
                } else {
                    val target = File(downloadPath)
                    target.parentFile?.mkdirs()
                    connection.inputStream.use { input -> target.outputStream().use { input.copyTo(it) } }
                    0
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            -1
        } finally {
            downloads.remove(downloadPath)
        }
        voiceMessageNotify?.onDownloadFile(code, filePath, downloadPath)
        return code
    }

    /**
     * [FILE_DOWNLOADING] while a download into path runs, [FILE_READY] when a file is there,
     * [FILE_NONE] otherwise.
     */
    fun getFileStatus(path: String): Int = downloads[path] ?: if (File(path).isFile) FILE_READY else FILE_NONE

    /**
     * The local file's size in bytes, -1 when there is none.
     */
    fun getFileSize(filePath: String): Int {
        val file = File(filePath)
        return if (file.isFile) file.length().toInt() else -1
    }

    /**
     * The size in bytes of the file at the URL path, as its server tells it; -1 when unknown.
     */
    fun getPathValue(path: String, timeOut: Int): Int = try {
        val connection = open(path, timeOut)
        connection.requestMethod = "HEAD"
        try {
            if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.contentLength else -1
        } finally {
            connection.disconnect()
        }
    } catch (e: Exception) {
        -1
    }

    /**
     * 1 while a voice chat is live on the device with its microphone on, 0 otherwise.
     */
    fun getRoomState(idRoom: String, timeOut: Int): Int = if (isInRoom()) voiceController.getState() else 0

    /**
     * The players of the room on this device: 1 while a voice chat is live, 0 otherwise.
     */
    fun getRoomCount(room: String, timeOut: Int): Int = if (isInRoom()) 1 else 0

    private fun isInRoom(): Boolean = voiceController.getMode() == AudioManager.MODE_IN_COMMUNICATION

    private fun open(url: String, timeOut: Int): HttpURLConnection {
        val millis = if (timeOut > 0) timeOut else timeout
        return (URL(url).openConnection() as HttpURLConnection).apply {
            connectTimeout = millis
            readTimeout = millis
        }
    }

    companion object {
        const val DEFAULT_TIMEOUT = 10_000

        const val FILE_NONE = 0
        const val FILE_DOWNLOADING = 1
        const val FILE_READY = 2
    }
}
