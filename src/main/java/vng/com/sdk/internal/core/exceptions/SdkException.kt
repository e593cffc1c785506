package vng.com.sdk.internal.core.exceptions

import vng.com.sdk.internal.core.enums.ErrorCode

/**
 * An SDK failure with its error code; the message ends in "[code]".
 */
class SdkException(val errorCode: ErrorCode, message: String) : RuntimeException(message) {

    companion object {
        fun create(errorCode: ErrorCode, message: String): SdkException =
            SdkException(errorCode, "$message [${errorCode.code}]")
    }
}
