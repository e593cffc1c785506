package vng.com.sdk.internal.core.helper.extensions

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

/**
 * Emits value, waiting while the flow's collectors are busy.
 */
suspend fun <T> MutableSharedFlow<T>.emitValue(value: T) = emit(value)

/**
 * As emitValue, once the flow has a collector: a screen whose view is away (under another screen)
 * gets the value when it comes back, instead of the value being lost.
 */
suspend fun <T> MutableSharedFlow<T>.emitWhenCollected(value: T) {
    subscriptionCount.first { count -> count > 0 }
    emit(value)
}
