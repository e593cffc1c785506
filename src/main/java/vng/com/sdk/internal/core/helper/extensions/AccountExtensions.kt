package vng.com.sdk.internal.core.helper.extensions

import androidx.annotation.StringRes
import java.security.MessageDigest

/**
 * A string of the SDK's resources (ResourceExtensions.getString).
 */
fun getStringRes(@StringRes id: Int): String = ResourceExtensions.getString(id)

/**
 * The message of a missing value: message() for a null or blank value, else null, so the first
 * failing field of `a.validate { .. } ?: b.validate { .. }` gives its message.
 */
inline fun String?.validate(message: () -> String): String? = if (isNullOrBlank()) message() else null

/**
 * The password as the login server takes it: its MD5, in lowercase hex.
 */
fun String.encodePassword(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
