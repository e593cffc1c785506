package vng.com.sdk.internal.core.domain.remote.responses

import java.security.GeneralSecurityException
import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.enums.ErrorCodeType

/**
 * Common response. As it is, it stands for an answer whose body is not read: any 2xx reply
 * succeeds, with no data.
 */
open class ApiResponse<T> {
    open fun isSuccessful() : Boolean = true

    /**
     * Callers reading data must handle GeneralSecurityException.
     */
    @Throws(GeneralSecurityException::class)
    open fun getData(): T? = null
    open val code: Int get() = 0
    open val message: String? get() = null

    open fun toErrorResult(errorCodeType: ErrorCodeType): ErrorResult =
        ErrorResult.Undefined(ErrorDetail(message = message, code = code, codeType = errorCodeType))
}
