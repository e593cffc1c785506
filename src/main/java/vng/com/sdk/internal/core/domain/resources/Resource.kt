package vng.com.sdk.internal.core.domain.resources

import vng.com.sdk.internal.core.data.models.ErrorDetail

/**
 * Result of a call to the SDK's backend, as executors and repositories hand it to use cases.
 */
sealed class Resource<out T> {

    class Success<out T>(val code: Int, val message: String, val data: T) : Resource<T>()

    /**
     * The server answered with an error.
     */
    class ErrorResult(val error: ErrorDetail) : Resource<Nothing>()

    /**
     * The call failed on the way: no answer, or one that could not be read.
     */
    class NetworkErrorResult(val error: ErrorDetail) : Resource<Nothing>()

    class TimeoutResult(val error: ErrorDetail) : Resource<Nothing>()

    /**
     * The executor was cancelled; this replaces any other result.
     */
    class CancelledResult : Resource<Nothing>()

    /**
     * No result, with a message for the player instead: a sign-in that the player or the channel
     * ended (cancelled, refused).
     */
    class Message(val message: String) : Resource<Nothing>()

    /**
     * No network; the call was not made.
     */
    object NoNetwork : Resource<Nothing>()
}
