package vng.com.sdk.internal.core.helper

import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Store of one config object (game, user or tracking config), kept as Gson JSON in preferences
 * under key. The value is read on first use, or is defaultValue when nothing is stored or the
 * stored JSON no longer parses; every update is written back. Callers go through the extensions
 * in helper.extensions.
 */
class ConfigHolder<T : Any>(
    private val preferences: SharedPreferences,
    private val key: String,
    private val type: Class<T>,
    private val defaultValue: T
) {
    private val gson = Gson()

    private val lock = Any()

    private val state = MutableStateFlow<T?>(null)

    /**
     * Runs the asynchronous updates and observers. A failing one does not stop the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The current value, followed by every later one.
     */
    internal val values: Flow<T>
        get() = state.filterNotNull()

    internal fun value(): T {
        state.value?.let { return it }
        synchronized(lock) {
            state.value?.let { return it }
            val stored = preferences.getString(key, null)?.let {
                try {
                    gson.fromJson(it, type)
                } catch (e: RuntimeException) {
                    null
                }
            }
            val loaded = stored ?: defaultValue
            state.value = loaded
            return loaded
        }
    }

    /**
     * Updates are serialized, so each transform sees the result of the one before.
     */
    internal fun update(transform: (T) -> T): T {
        synchronized(lock) {
            val updated = transform(value())
            preferences.edit().putString(key, gson.toJson(updated)).apply()
            state.value = updated
            return updated
        }
    }
}
