package vng.com.sdk.core.interfaces

/**
 * The game's listener of its voice messages: onDownloadFile when a voice file download ends, with
 * its result code (0 when the file is at downloadPath).
 */
interface VoiceMessageNotify {
    fun onDownloadFile(code: Int, filePath: String, downloadPath: String)
}
