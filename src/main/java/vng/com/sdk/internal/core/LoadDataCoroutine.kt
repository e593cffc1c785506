package vng.com.sdk.internal.core

internal suspend fun SdkCore.loadDataCoroutine() {
    // Emits only when the queue is idle; isForceShow re-emits a message still current.
    inAppMessageQueue.tryEmitNextIfIdle(isForceShow = true)
}
