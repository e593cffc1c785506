package vng.com.sdk.core.interfaces

/**
 * The game's listener of its voice chat, held by the SDK's voice session (SdkCore.setVoiceChatNotify).
 */
interface VoiceChatNotify
