/*
 * Reconnecting only calls refresh on the SDK core and does nothing else.
 */
package vng.com.sdk.internal.core

internal suspend fun SdkCore.apolloReconnectCoroutine() {
    refresh()
}
