package vng.com.sdk.internal.core.helper.extensions

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Emits value, waiting while the flow's collectors are busy.
 */
suspend fun <T> MutableSharedFlow<T>.emitValue(value: T) = emit(value)
