package vng.com.sdk.internal.core.helper.extensions

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/**
 * Whether the player lets the app show notifications.
 */
fun isNotificationEnabled(context: Context): Boolean =
    NotificationManagerCompat.from(context).areNotificationsEnabled()
