package vng.com.sdk.internal.core.data.models

/**
 * The server's answer to a receipt verification: rc above 0 is verified.
 */
data class ReceiptInfo(val rc: Int, val returnMessage: String?)
