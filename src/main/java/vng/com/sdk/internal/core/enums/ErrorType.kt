package vng.com.sdk.internal.core.enums

/**
 * Kinds of error an [ErrorItem] names.
 */
object ErrorType {

    enum class Category {
        /**
         * The call got no usable answer: no connection, a timeout, or a body that could not be read.
         */
        NETWORK
    }
}
