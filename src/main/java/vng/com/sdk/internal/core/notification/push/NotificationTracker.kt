/*
 * Turns push-token, system-notification and in-app message callbacks into NotificationEvent
 * records and passes each one to SdkCore's analytics.trackEvent. Each public method logs its name
 * and then launches a coroutine on SdkCore's sdkScope. It therefore returns at once, and the event
 * is built and tracked later on that scope, with no ordering promised between separate calls.
 * Intent-based methods read the payload map from one shared extra key. The other methods take the
 * map directly and replace null with an empty HashMap. State is read only at run time inside the
 * coroutine: the stored token from the game config, the notification permission, and SdkCore's
 * inbox flag.
 */
package vng.com.sdk.internal.core.notification.push

import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.NotificationEvent
import vng.com.sdk.internal.core.enums.EventType
import vng.com.sdk.internal.core.enums.NotificationAction
import vng.com.sdk.internal.core.enums.TokenStatus
import vng.com.sdk.internal.core.helper.extensions.currentTimestamp
import vng.com.sdk.internal.core.helper.extensions.fetchGameConfig
import vng.com.sdk.internal.core.helper.extensions.isNotificationEnabled

/**
 * Holds no mutable fields, so everything it reads comes from SdkCore, the passed Context or the
 * arguments.
 */
internal object NotificationTracker {

    /**
     * Intent extra key holding the payload map; the three intent-based handlers read it, and it
     * must match the key used when the intent is built.
     */
    private const val EXTRA_NOTIFICATION_DATA = "notification_data"

    /**
     * Compares the new token with the stored one and may emit two TOKEN events: EXPIRED for the
     * old token, then ACTIVE for the new one.
     */
    fun onTokenUpdated(
        context: Context,
        token: String,
    ) {
        Log.e("NotificationTracker", "onTokenUpdated")
        SdkCore.getInstance().sdkScope.launch {
            // Fetched inside the launched block, so the comparison uses the config as it is when
            // the coroutine runs, not when onTokenUpdated was called.
            val gameConfig = SdkCore.getInstance().gameConfig.fetchGameConfig()
            // Example: stored "A", new "B" gives EXPIRED A then ACTIVE B; stored "B", new "B"
            // gives only ACTIVE B; a null or blank stored token also gives only ACTIVE.
            val storedToken = gameConfig.storedToken

            // A different, non-blank stored token is reported as expired before the new one is reported active
            if (storedToken != token && !storedToken.isNullOrBlank()) {
                val expiredTokenEvent = NotificationEvent(
                    eventType = EventType.TOKEN,
                    tokenStatus = TokenStatus.EXPIRED,
                    token = storedToken,
                    timestamp = currentTimestamp(),
                )
                SdkCore.getInstance().analytics.trackEvent(expiredTokenEvent)
            }
            val event = NotificationEvent(
                eventType = EventType.TOKEN,
                tokenStatus = TokenStatus.ACTIVE,
                token = token,
                timestamp = currentTimestamp(),
            )
            // Tracked unconditionally, so calling again with an unchanged token still produces
            // another ACTIVE event.
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * Reports the current permission state rather than a fixed opt-out, and passes userIdOverride
     * to the event unchanged, null included.
     */
    fun onNotificationOptOut(context: Context, userIdOverride: String? = null) {
        Log.e("NotificationTracker", "onNotificationOptOut")
        SdkCore.getInstance().sdkScope.launch {
            // Evaluated inside the coroutine, so a permission change between the call and
            // execution is what gets reported.
            val interactionType: NotificationAction = if (isNotificationEnabled(context)) {
                NotificationAction.OPTINT
            } else {
                NotificationAction.OPTOUT
            }

            val event = NotificationEvent(
                eventType = EventType.OUT_APP,
                navigationType = interactionType,
                userIdOverride = userIdOverride,
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * isFromBackground appears only in the log and does not change the tracked event.
     */
    fun onNotificationClicked(context: Context, eventType: EventType, intent: Intent, isFromBackground: Boolean) {
        Log.e("NotificationTracker", "onNotificationClicked isFromBackground: $isFromBackground")
        SdkCore.getInstance().sdkScope.launch {

            // Because of type erasure, the cast checks only that the extra is a Map. A missing
            // extra or a non-Map value falls back to an empty map instead of throwing, and entries
            // of other key or value types pass through unchecked.
            val notificationData = intent.getSerializableExtra(EXTRA_NOTIFICATION_DATA) as? Map<String, Any> ?: HashMap()

            val event = NotificationEvent(
                eventType = eventType,
                navigationType = NotificationAction.CLICKED,
                notificationData = notificationData,

            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }


    /**
     * An explicit interaction type wins. Otherwise the action is RECEIVED_FOREGROUND while the
     * in-app inbox is showing and RECEIVED when it is not, so passing null with the inbox open
     * gives RECEIVED_FOREGROUND.
     */
    fun onNotificationReceived(
        context: Context,
        eventType: EventType,
        notificationData: HashMap<String, Any>?,
        notificationInteractionType: NotificationAction? = null
    ) {
        Log.e("NotificationTracker", "onNotificationReceived")

        SdkCore.getInstance().sdkScope.launch {
            val event = NotificationEvent(
                eventType = eventType,
                notificationData = notificationData ?: HashMap(),
                navigationType = notificationInteractionType
                    ?: if (SdkCore.getInstance().isInAppInboxShowing) {
                        NotificationAction.RECEIVED_FOREGROUND
                    } else {
                        NotificationAction.RECEIVED
                    },
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * Impression, close, read and open all follow one pattern: a fixed action, the caller's event
     * type, and a null payload replaced by an empty map.
     */
    fun onNotificationImpression(
        context: Context,
        eventType: EventType,
        notificationData: HashMap<String, Any>?
    ) {
        Log.e("NotificationTracker", "onNotificationImpression")

        SdkCore.getInstance().sdkScope.launch {
            val event = NotificationEvent(
                eventType = eventType,
                navigationType = NotificationAction.IMPRESSION,
                notificationData = notificationData ?: HashMap(),
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    fun onNotificationClose(
        context: Context,
        eventType: EventType,
        notificationData: HashMap<String, Any>?
    ) {
        Log.e("NotificationTracker", "onNotificationClose")

        SdkCore.getInstance().sdkScope.launch {
            val event = NotificationEvent(
                eventType = eventType,
                navigationType = NotificationAction.CLOSE,
                notificationData = notificationData ?: HashMap(),
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * Same pattern with READ; unlike the neighbouring map-based methods, it takes no Context.
     */
    fun onNotificationRead(
        eventType: EventType,
        notificationData: HashMap<String, Any>?
    ) {
        Log.e("NotificationTracker", "onNotificationRead")

        SdkCore.getInstance().sdkScope.launch {
            val event = NotificationEvent(
                eventType = eventType,
                navigationType = NotificationAction.READ,
                notificationData = notificationData ?: HashMap(),
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * Same pattern with OPEN.
     */
    fun onNotificationOpen(eventType: EventType, notificationData: HashMap<String, Any>?) {
        Log.e("NotificationTracker", "onNotificationOpen")
        SdkCore.getInstance().sdkScope.launch {
            val event = NotificationEvent(
                eventType = eventType,
                navigationType = NotificationAction.OPEN,
                notificationData = notificationData ?: HashMap(),
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * Same payload extraction and fallback as onNotificationClicked, but tagged OPENAPP;
     * isFromBackground is again only logged.
     */
    fun onAppOpenedFromNotification(
        context: Context,
        eventType: EventType,
        intent: Intent,
        isFromBackground: Boolean
    ) {
        Log.e("NotificationTracker", "onAppOpenedFromNotification isFromBackground: $isFromBackground")
        SdkCore.getInstance().sdkScope.launch {

            val notificationData = intent.getSerializableExtra(EXTRA_NOTIFICATION_DATA)
                    as? Map<String, Any> ?: HashMap()

            val event = NotificationEvent(
                eventType = eventType,
                navigationType = NotificationAction.OPENAPP,
                notificationData = notificationData,
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }


    /**
     * Payload comes from the intent extra with the same empty-map fallback, tagged DISMISSED.
     */
    fun onNotificationDismissed(
        context: Context,
        eventType: EventType,
        intent: Intent,
    ) {
        Log.e("NotificationTracker", "onNotificationDismissed")
        SdkCore.getInstance().sdkScope.launch {
            val notificationData = intent.getSerializableExtra(EXTRA_NOTIFICATION_DATA)
                    as? Map<String, Any> ?: HashMap()
            val event = NotificationEvent(
                eventType = eventType,
                navigationType = NotificationAction.DISMISSED,
                notificationData = notificationData,
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * The event type is fixed to IN_APP whatever the caller's context, and ctaLabel is attached as
     * given, null included.
     */
    fun onInAppButtonClicked(
        context: Context,
        notificationData: HashMap<String, Any>?,
        ctaLabel: String?,
    ) {
        Log.e("NotificationTracker", "onInAppButtonClicked ctaLabel: $ctaLabel")
        SdkCore.getInstance().sdkScope.launch {
            val event = NotificationEvent(
                eventType = EventType.IN_APP,
                navigationType = NotificationAction.CLICKED,
                notificationData = notificationData ?: HashMap(),
                ctaLabel = ctaLabel
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

    /**
     * Also fixed to IN_APP, tagged IMG_CLICKED, with no CTA label set.
     */
    fun onInAppImageClicked(
        context: Context,

        notificationData: HashMap<String, Any>?,
    ) {
        Log.e("NotificationTracker", "onInAppImageClicked")
        SdkCore.getInstance().sdkScope.launch {
            val event = NotificationEvent(
                eventType = EventType.IN_APP,
                navigationType = NotificationAction.IMG_CLICKED,
                notificationData = notificationData ?: HashMap(),
            )
            SdkCore.getInstance().analytics.trackEvent(event)
        }
    }

}
