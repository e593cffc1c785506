package vng.com.sdk.internal.core.helper.extensions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.helper.ConfigCallbacks
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.ConfigUpdateTask
import vng.com.sdk.internal.core.helper.DataCallback

/**
 * The current value, read from storage on first use.
 */
fun <T : Any> ConfigHolder<T>.requireValue(): T = value()

fun <T : Any> ConfigHolder<T>.requireConfig(): T = value()

fun ConfigHolder<GameConfig>.gameConfigOf(): GameConfig = value()

/**
 * The current value; a first read from storage happens off the calling thread.
 */
suspend fun <T : Any> ConfigHolder<T>.awaitValue(): T = withContext(Dispatchers.IO) { value() }

suspend fun ConfigHolder<GameConfig>.fetchGameConfig(): GameConfig = awaitValue()

/**
 * Replaces the value with transform's result, stores it and returns it.
 */
fun <T : Any> ConfigHolder<T>.updateConfig(transform: (T) -> T): T = update(transform)

/**
 * As updateConfig, then hands the new value to callbacks.
 */
fun <T : Any> ConfigHolder<T>.updateConfig(transform: (T) -> T, callbacks: ConfigCallbacks<T>) {
    callbacks.onSuccess(update(transform))
}

/**
 * Runs task.afterUpdate in the background once the value has been read.
 */
fun <T : Any> ConfigHolder<T>.updateConfig(task: ConfigUpdateTask) {
    scope.launch {
        value()
        task.afterUpdate()
    }
}

/**
 * As updateConfig, in the background; returns at once.
 */
fun <T : Any> ConfigHolder<T>.updateConfigAsync(transform: (T) -> T) {
    scope.launch { update(transform) }
}

/**
 * Hands the current value, then every later one, to callbacks on the main thread.
 */
fun <T : Any> ConfigHolder<T>.observeConfig(callbacks: ConfigCallbacks<T>) {
    scope.launch {
        value()
        values.collect { withContext(Dispatchers.Main) { callbacks.onSuccess(it) } }
    }
}

/**
 * Hands the current value, once, to callback on the main thread; unlike observeConfig, later
 * values do not follow.
 */
fun <T : Any> ConfigHolder<T>.observeValue(callback: DataCallback<T>) {
    scope.launch {
        val current = value()
        withContext(Dispatchers.Main) { callback.onSuccess(current) }
    }
}
