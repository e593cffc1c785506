package vng.com.sdk.core.data.models

/**
 * The analytics destinations an event can be sent to. Instances are made fresh at each use
 * (TrackingType.APPSFLYER()), so two instances of the same destination are equal.
 */
sealed class TrackingType {
    class APPSFLYER : TrackingType()
    class APPSFLYER_AD_REVENUE : TrackingType()
    class PASS : TrackingType()
    class FIREBASE : TrackingType()
    class FACEBOOK : TrackingType()
    class CLEVERTAP : TrackingType()
    class THINKING_DATA : TrackingType()
    class VNGGAMESID : TrackingType()
    class APOLLO : TrackingType()

    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass

    override fun hashCode(): Int = javaClass.hashCode()

    override fun toString(): String = javaClass.simpleName
}
