package vng.com.sdk.internal.core.data.models

import android.content.Context
import android.media.AudioManager

/**
 * Voice chat audio state, read from the device's audio service on each call.
 */
class VoiceController(context: Context) {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * The voice stream's volume as a percentage of its maximum, 0 to 100.
     */
    fun getLevel(): Int {
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        if (max <= 0) return 0
        return getVolume() * 100 / max
    }

    /**
     * 1 while the microphone is on, 0 while it is muted.
     */
    fun getState(): Int = if (audioManager.isMicrophoneMute) 0 else 1

    /**
     * The audio mode, one of AudioManager's MODE_ values (MODE_IN_COMMUNICATION during a voice chat).
     */
    fun getMode(): Int = audioManager.mode

    /**
     * The voice stream's volume in the device's own steps.
     */
    fun getVolume(): Int = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
}
