package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.enums.ErrorExtra
import vng.com.sdk.internal.core.enums.ErrorItem

/**
 * What went wrong: the SDK's error code, or the server's own return code and message when a
 * server answered with an error (codeType tells which server), with the kind of error (errors)
 * and the step it came from (errorExtras) when known.
 */
data class ErrorDetail(
    val errorCode: ErrorCode = ErrorCode.NOCODE,
    val message: String? = null,
    val errorExtras: Array<ErrorExtra>? = null,
    val errors: Array<ErrorItem>? = null,
    val code: Int = errorCode.code,
    val codeType: ErrorCodeType = ErrorCodeType.UNKNOWN
) {
    /**
     * "message [code]", the form the SDK's error messages take; the code's name stands in for a
     * missing message.
     */
    fun toMessage(): String = "${message ?: errorCode.name} [$code]"
}
