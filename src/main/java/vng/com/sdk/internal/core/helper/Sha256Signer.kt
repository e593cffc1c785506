package vng.com.sdk.internal.core.helper

import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs the payment requests, as lowercase hex: a plain SHA-256 of a text, or an HMAC-SHA256 of
 * a text under a key.
 */
object Sha256Signer {

    fun hashSignature(data: String): String =
        MessageDigest.getInstance("SHA-256").digest(data.toByteArray(Charsets.UTF_8)).toHex()

    fun signWithKey(key: String, data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        // An empty key is not a valid HMAC key; a single zero byte gives the same result.
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        mac.init(SecretKeySpec(if (keyBytes.isEmpty()) ByteArray(1) else keyBytes, "HmacSHA256"))
        return mac.doFinal(data.toByteArray(Charsets.UTF_8)).toHex()
    }

    private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }
}
