package vng.com.sdk.internal.core.enums

/**
 * Which store step an error came from, by step.
 */
sealed interface ErrorSource {

    enum class QueryPurchases : ErrorSource { DEFAULT }

    enum class Consume : ErrorSource { DEFAULT }

    enum class ProductDetails : ErrorSource { DEFAULT }
}
