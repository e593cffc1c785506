package vng.com.sdk.internal.core.socket

/**
 * Which of the game's sockets (the settings' "modules.socket" entries) a message goes out on.
 */
enum class SocketMode {
    SDK
}
