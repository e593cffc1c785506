/*
 * Shared string, validation and resource helpers. The validators return a localized error message
 * from getResString, or null when the input passes. The require* helpers and toNonEmptyList throw
 * IllegalArgumentException with "Invalid <field>" instead. Resource lookups prefer the current
 * activity, fall back to the SDK context, and wrap failures in SdkException. The parsing and URL
 * helpers log exceptions through logException and return an empty string or null rather than
 * throwing.
 */
package vng.com.sdk.internal.core.helper.extensions

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.exceptions.SdkException
import vng.com.sdk.internal.core.helper.RefreshController

fun isBlank(str: CharSequence?): Boolean {
    return str == null || str.isBlank()
}

fun CharSequence?.isNotBlank(): Boolean = !isBlank(this)

/**
 * Returns null when the value has non-whitespace content, so the block runs only for null or blank
 * input.
 */
fun <T, C : CharSequence> C?.ifBlank(block: (C?) -> T): T? = if (isNotBlank()) null else block(this)

fun <T, C : CharSequence> C?.ifNotBlank(block: (C) -> T): T? =
    if (this != null && isNotBlank()) block(this) else null

/**
 * The check is case-insensitive, so "TRUE" and "True" both give true, while null or blank input
 * gives false.
 */
fun <C : CharSequence> C?.isTrue() = isNotBlank() && toString().lowercase() == "true"

/**
 * Keeps only the scheme and host, so a port, path and query are dropped; a malformed URL throws,
 * which getOriginSafe turns into an empty string.
 */
private fun String.getOrigin(): String {
    val uri = URL(this)
    return uri.protocol + "://" + uri.host
}

/**
 * The index must be above 0, so a slash that appears only at the start does not count: "/a" gives
 * false and "a/b" gives true.
 */
fun String.containsSlash(): Boolean = this.indexOf("/", 0) > 0

/**
 * Letters of any script, digits, spaces and the characters . / , - are allowed, and an empty
 * string fails because the pattern uses +.
 */
fun String.isValidName(): Boolean {
    val pattern = Pattern.compile("^[0-9\\p{L} ./,-]+$")
    return pattern.matcher(this).matches()
}

fun String?.isAlphanumeric(): Boolean {
    if (this == null || this.isEmpty()) return false
    val pattern = Pattern.compile("^[0-9\\p{L}]+$")
    return pattern.matcher(this).matches()
}

fun String?.validateEmail(): String? {
    val email = this
    if (email.isNullOrBlank()) return getResString(R.string.enterEmailMessage)
    val emailRegex = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$"
    return if (!Pattern.compile(emailRegex).matcher(email).matches()) {
        getResString(R.string.invalidEmailMessage)
    } else null
}

fun String.isLettersOnly(): Boolean {
    val pattern = Pattern.compile("^[\\p{L} ]+$")
    return pattern.matcher(this).matches()
}

fun String?.validatePassword(): String? {
    val password = this
    var res: String? = null
    // The checks run in order and the first match wins: blank, longer than 32, listed in
    // RefreshController's common passwords, then a pattern that needs at least 8 characters with a
    // lowercase and an uppercase letter; "Password" passes the pattern and "password" does not.
    when {
        password.isNullOrBlank() -> res = getResString(R.string.enterPasswordMessage)
        password.length > 32 -> res = getResString(R.string.passwordTooLongMessage)
        RefreshController.getCommonPasswords().any { password.compareTo(it) == 0 } -> {
            res = getResString(R.string.passwordTooSimpleMessage)
        }
        !"^.*(?=.{8,})(?=.*[a-z])(?=.*[A-Z]).*$".toRegex().matches(password) -> {
            res = getResString(R.string.passwordInvalidMessage)
        }
    }
    return res
}

fun String?.validatePasswordNotEmpty(): String? {
    val password = this
    return when {
        isBlank(password) -> getResString(R.string.enterPasswordMessage)
        else -> null
    }
}

/**
 * Reads the process's standard output line by line until the stream closes, ending each line with
 * a newline, then destroys the process; any exception is logged and yields an empty string.
 */
fun runShellCommand(command: String): String {
    return try {
        val process = Runtime.getRuntime().exec(command)
        val stdInput = BufferedReader(InputStreamReader(process.inputStream))

        var output = ""
        stdInput.lineSequence().forEach {
            output += "$it\n"
        }
        process.destroy()
        output
    } catch (e: Exception) {
        logException(e)
        ""
    }
}

fun String.md5(): String = if (this.isEmpty()) {
    ""
} else {
    try {
        val digest: MessageDigest = MessageDigest.getInstance("MD5")
        digest.update(this.toByteArray())
        val messageDigest: ByteArray = digest.digest()

        // Create Hex String
        val hexString: StringBuffer = StringBuffer()
        for (i in messageDigest.indices) {
            // Masking with 0xFF turns a signed byte into 0..255, and the padding keeps two digits
            // per byte: byte 10 gives "a", which is padded to "0a", so the result is 32 lowercase
            // hex characters.
            var byteHex = Integer.toHexString(0xFF and messageDigest[i].toInt())
            while (byteHex.length < 2) byteHex = "0$byteHex"
            hexString.append(byteHex)
        }
        hexString.toString()
    } catch (e: NoSuchAlgorithmException) {
        logException(e)
        ""
    }
}

fun String.parseDate(pattern: String = "dd/MM/yyyy"): Date? {
    val dateFormat: DateFormat = SimpleDateFormat(pattern, Locale.US)
    return try {
        dateFormat.parse(this)
    } catch (e: Exception) {
        logException(e)
        null
    }
}

fun String.getOriginSafe(): String = safeCall(safe = { getOrigin() }, default = { "" })

/**
 * Provide a variable number of arguments after the string resource id to use the string resource
 * as a format template [String.format]
 */
fun getResString(idRes: Int, vararg formatArgs: Any): String {
    val sdk = SdkCore.getInstance()
    val context: Context = sdk.activityHelper.getActivity() ?: sdk.contextSDK

    // If formatting with formatArgs throws, the unformatted string is returned; an SdkException
    // with GET_RES_STRING is thrown only when that lookup also fails.
    return try {
        context.getString(idRes, *formatArgs)
    } catch (e: Exception) {
        try {
            context.getString(idRes)
        } catch (e: Exception) {
            throw SdkException.create(ErrorCode.GET_RES_STRING, "$e")
        }
    }
}

/**
 * Uses the same fallback as getResString, but with the caller's context instead of the SDK's
 * activity or context.
 */
fun getResStringWithContext(
    idRes: Int,
    context: Context,
    vararg formatArgs: Any?
): String {
    return try {
        context.getString(idRes, *formatArgs)
    } catch (e: Exception) {
        try {
            context.getString(idRes)
        } catch (e: Exception) {
            throw SdkException.create(ErrorCode.GET_RES_STRING, "$e")
        }
    }
}

fun getResStringArray(idRes: Int): Array<String> {
    val sdk = SdkCore.getInstance()
    val context: Context = sdk.activityHelper.getActivity() ?: sdk.contextSDK

    return try {
        context.resources.getStringArray(idRes)
    } catch (e: Exception) {
        throw SdkException.create(ErrorCode.GET_RES_STRING, "$e")
    }
}

fun Date.formatDate(pattern: String = "dd/MM/yyyy"): String =
    SimpleDateFormat(pattern, Locale.US).format(this)

fun Calendar.formatCalendar(pattern: String = "dd/MM/yyyy"): String =
    SimpleDateFormat(pattern, Locale.US).format(this.time)

/**
 * Serializes the map to JSON, then writes each byte as two uppercase hex digits, high nibble
 * first; the byte 0x7B becomes "7B", so the output is twice as long as the byte count.
 */
fun HashMap<String, String>.encodeJsonHex(): String {
    val jsonString = JSONObject(this).toString()
    val bytes: ByteArray = jsonString.toByteArray()
    val hexChars = CharArray(bytes.size * 2)
    for (i in bytes.indices) {
        val v = bytes[i].toInt() and 0xFF
        hexChars[i * 2] = HEX_ARRAY[v ushr 4]
        hexChars[i * 2 + 1] = HEX_ARRAY[v and 0x0F]
    }
    return String(hexChars)
}

private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()

fun String.getUrlPathSafe(): String = safeCall(safe = { getUrlPath() }, default = { "" })
/**
 * Unlike getOrigin, this keeps the authority, including any port or user info, and the path, while
 * the query and fragment are dropped.
 */
private fun String.getUrlPath(): String {
    val uri = URL(this)
    return uri.protocol + "://" + uri.authority + uri.path
}

/**
 * Only NumberFormatException is caught, so blank, non-numeric or out-of-range input returns
 * defaultValue.
 */
fun String.parseIntOrDefault(defaultValue: Int): Int {
    return try {
        toInt()
    } catch (e: NumberFormatException) {
        defaultValue
    }
}

/**
 * A blank confirmation gives the confirm prompt, and a null pass or any difference gives the
 * mismatch message, so a confirmation can never match a null password.
 */
fun String?.validateConfirmPassword(pass: String?): String? {
    val confirmPassword = this
    val res = when {
        confirmPassword.isNullOrBlank() -> getResString(R.string.confirmPassword)
        pass == null || confirmPassword.compareTo(pass) != 0 -> {
            getResString(R.string.confirmPasswordInvalid)
        }
        else -> null
    }
    return res
}

/**
 * Returns true when the string is null, or matches the hex-color format
 * `#RGB`, `#RRGGBB` or `#RRGGBBAA`. Returns false when it is present but malformed.
 */
fun String?.isValidHexColor(): Boolean =
    this == null || this.matches(Regex("^#([A-Fa-f0-9]{3}|[A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$"))

/**
 * Validates a hex color value and returns it uppercased, or null if [value] is null.
 */
fun requireHexColor(value: String?, fieldName: String): String? {
    // A null value passes, so optional fields stay null, and "#abc" is returned as "#ABC".
    require(value.isValidHexColor()) {
        "Invalid $fieldName"
    }
    return value?.uppercase()
}

/**
 * Null passes through as null, and an empty or whitespace-only string throws
 * IllegalArgumentException.
 */
fun requireNonBlank(value: String?, fieldName: String): String? {
    if (value == null) return null
    require(!value.isBlank()) {
        "Invalid $fieldName"
    }
    return value
}

/**
 * Null stays null; an empty array or any blank item throws IllegalArgumentException, and otherwise
 * the items are copied into a new ArrayList.
 */
fun Array<String>?.toNonEmptyList(field: String): ArrayList<String>? {
    if (this == null) return null
    require(isNotEmpty()) {
        "Invalid $field: array must not be empty"
    }
    forEach {
        require(it.isNotBlank()) {
            "Invalid $field: array contains empty item"
        }
    }
    return ArrayList(asList())
}

/**
 * safe's value, or default's when safe throws; the exception is logged.
 */
private fun <T> safeCall(safe: () -> T, default: () -> T): T = try {
    safe()
} catch (e: Exception) {
    logException(e)
    default()
}
