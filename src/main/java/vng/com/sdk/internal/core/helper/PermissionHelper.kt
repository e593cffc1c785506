package vng.com.sdk.internal.core.helper

import android.content.SharedPreferences
import javax.inject.Inject

/**
 * The SDK's stored flags, such as the one-time migrations already done, kept in the SDK's
 * SharedPreferences.
 */
class PermissionHelper @Inject constructor(private val preferences: SharedPreferences) {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = preferences.getBoolean(key, defaultValue)

    /**
     * Written in the background; a read right after already sees the new value.
     */
    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
