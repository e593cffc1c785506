package vng.com.sdk.internal.core.helper

import vng.com.sdk.BuildConfig

/**
 * Signs the login requests. The signature is the SHA-256 of the values joined in the given
 * order, as lowercase hex (see [Sha256Signer.hashSignature]); the server computes the same
 * over the request's fields to check them.
 */
object SignatureHelper {

    fun sign(data: Array<String>): String = Sha256Signer.hashSignature(data.joinToString(""))

    @JvmName("signValues")
    fun sign(vararg values: String): String = sign(arrayOf(*values))

    /**
     * The "ver" a request carries: the request's API version, then the SDK's version
     * ("1.2.3|3.19.1").
     */
    fun requestVersion(apiVersion: String): String = "$apiVersion|${BuildConfig.VERSION_NAME}.${BuildConfig.VERSION_CODE}"
}
