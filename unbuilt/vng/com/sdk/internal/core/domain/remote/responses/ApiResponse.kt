package vng.com.sdk.internal.core.domain.remote.responses

import java.security.GeneralSecurityException
import vng.com.sdk.internal.core.enums.ErrorCodeType

/**
 * Common response
 */
interface ApiResponse<T> {
    fun isSuccessful() : Boolean

    /**
     * Callers reading data must handle GeneralSecurityException.
     */
    @get:Throws(GeneralSecurityException::class)
    val data: T?
    val code: Int
    val message: String?

    fun toErrorResult(errorCodeType: ErrorCodeType): ErrorResult
}
