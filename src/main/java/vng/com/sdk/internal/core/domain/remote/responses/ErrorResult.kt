/*
 * Classifies an error into one of four kinds, each carrying an ErrorDetail; because the hierarchy
 * is sealed, a when over ErrorResult can be exhaustive without an else branch.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.internal.core.data.models.ErrorDetail

sealed class ErrorResult(open val errorDetail: ErrorDetail) {
    data class Server(override val errorDetail: ErrorDetail) : ErrorResult(errorDetail) {
        /**
         * Replaces the generated data-class toString with an uppercase kind tag; equals and
         * hashCode are still generated from errorDetail.
         */
        override fun toString(): String {
            return "SERVER(errorDetail=$errorDetail)"
        }
    }

    data class Client(override val errorDetail: ErrorDetail) : ErrorResult(errorDetail) {
        override fun toString(): String {
            return "CLIENT(errorDetail=$errorDetail)"
        }
    }

    data class Generic(override val errorDetail: ErrorDetail) : ErrorResult(errorDetail) {
        override fun toString(): String {
            return "GENERIC(errorDetail=$errorDetail)"
        }
    }

    data class Undefined(override val errorDetail: ErrorDetail) : ErrorResult(errorDetail) {
        override fun toString(): String {
            return "UNDEFINED(errorDetail=$errorDetail)"
        }
    }
}
