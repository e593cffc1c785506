package vng.com.sdk.internal.core.enums

/**
 * Where the data a model carries came from, for analytics.
 */
object AnalyticsEvent {

    enum class AnalyticsEventGroup {
        /**
         * Parsed from an answer of the SDK's backend.
         */
        SERVER
    }
}
