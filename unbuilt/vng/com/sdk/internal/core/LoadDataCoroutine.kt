package vng.com.sdk.internal.core

internal suspend fun SdkCore.loadDataCoroutine() {
    // Emits only when the queue is idle; withDelay asks for a delayed emission.
    getInAppMessageQueue().tryEmitNextIfIdle(withDelay = true)
}
