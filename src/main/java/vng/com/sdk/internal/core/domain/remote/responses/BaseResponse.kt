package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.ErrorCodeType

/**
 * Envelope of the SDK backend's answers: `returnCode` (rc: 1 or more is done, below 0 a refusal,
 * absent 0), `returnMessage`, `message` and the server's `time` in milliseconds, beside the
 * fields of each subclass. Plain, it reads any answer's envelope, as the executors do with
 * error bodies.
 */
open class BaseResponse<T> : ApiResponse<T>() {

    @SerializedName("returnCode")
    var rc: Int = 0

    @SerializedName("returnMessage")
    var returnMessage: String? = null

    @SerializedName("message")
    override var message: String? = null

    @SerializedName("time")
    var time: Long = 0

    /**
     * HTTP status of the answer, set by the executor when it reads an error body.
     */
    @Transient
    private var httpCode: Int = 0

    override val code: Int
        get() = rc

    fun setHttpCode(httpCode: Int) {
        this.httpCode = httpCode
    }

    /**
     * False when the server refused the request (a negative rc).
     */
    open fun isValid(): Boolean = rc >= 0

    open fun hasData(): Boolean = true

    override fun isSuccessful(): Boolean = isValid() && hasData()

    /**
     * Server when the body carries the server's code or message; Generic for an HTTP error whose
     * body says neither; Undefined otherwise.
     */
    override fun toErrorResult(errorCodeType: ErrorCodeType): ErrorResult {
        val text = returnMessage ?: message
        return when {
            rc != 0 || !text.isNullOrEmpty() ->
                ErrorResult.Server(ErrorDetail(message = text, code = rc, codeType = errorCodeType))
            httpCode != 0 && httpCode !in 200..299 ->
                ErrorResult.Generic(
                    ErrorDetail(ErrorCode.NETWORK_ERROR_CODE, "HTTP $httpCode", code = httpCode, codeType = errorCodeType)
                )
            else -> ErrorResult.Undefined(ErrorDetail(message = text, code = rc, codeType = errorCodeType))
        }
    }
}
