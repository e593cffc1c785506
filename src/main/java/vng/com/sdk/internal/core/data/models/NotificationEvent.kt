package vng.com.sdk.internal.core.data.models

import vng.com.sdk.internal.core.enums.EventType
import vng.com.sdk.internal.core.enums.NotificationAction
import vng.com.sdk.internal.core.enums.TokenStatus

/**
 * One notification event for tracking: a push token change (TOKEN), the notification permission
 * (OUT_APP), or something that happened to a message (its data in notificationData).
 */
data class NotificationEvent(
    val eventType: EventType,
    val navigationType: NotificationAction? = null,
    val notificationData: Map<String, Any> = emptyMap(),
    val tokenStatus: TokenStatus? = null,
    val token: String? = null,
    val timestamp: String? = null,
    val userIdOverride: String? = null,
    val ctaLabel: String? = null
) {
    /**
     * The event's parameters: the message data first, then the event's own fields, which replace
     * data of the same names; null fields are left out. A message event (PUSH, IN_APP) without
     * message data has nothing to track and gives null.
     */
    fun buildTrackingMap(): HashMap<String, Any?>? {
        val isMessage = eventType == EventType.PUSH || eventType == EventType.IN_APP
        if (isMessage && notificationData.isEmpty()) return null
        val map = HashMap<String, Any?>(notificationData)
        map["event_type"] = eventType.eventName
        navigationType?.let { map["action"] = it.name.lowercase() }
        tokenStatus?.let { map["token_status"] = it.name.lowercase() }
        token?.let { map["token"] = it }
        timestamp?.let { map["timestamp"] = it }
        userIdOverride?.let { map["user_id"] = it }
        ctaLabel?.let { map["cta_label"] = it }
        return map
    }
}
