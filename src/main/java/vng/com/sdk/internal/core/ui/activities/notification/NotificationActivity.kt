/*
 * Serves as a short-lived activity opened from a notification tap. It reads the source and
 * event-type extras and reports both the click and the app open to NotificationTracker. When no
 * activity is current, or the helper's mode is 1 and the current activity is this one, it also
 * starts the app's launcher activity. It finishes itself in every case.
 */
package vng.com.sdk.internal.core.ui.activities.notification

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.enums.EventType
import vng.com.sdk.internal.core.notification.push.NotificationTracker

class NotificationActivity : FragmentActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null intent or any other source value gives false.
        val fromNotification = intent?.getStringExtra("source") == "notification"
        // A missing extra, or a null intent, leaves eventType null, and then nothing is tracked or
        // launched.
        val eventType = intent?.getSerializableExtra("notification_event_type") as EventType?

        if (fromNotification && eventType != null) {
            val activityHelper = SdkCore.getInstance().activityHelper
            val currentActivity =
                activityHelper.getCurrentActivity()
            val shouldOpenMainActivity =
                (currentActivity == null) ||
                        ((activityHelper.mode == 1 && currentActivity is NotificationActivity))

            // Track notification click and app open events
            NotificationTracker.onNotificationClicked(
                this,
                eventType,
                intent,
                shouldOpenMainActivity
            )
            NotificationTracker.onAppOpenedFromNotification(
                this,
                eventType,
                intent,
                shouldOpenMainActivity
            )

            if (shouldOpenMainActivity) {
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // and then no activity is started.
                val intent =
                    packageManager.getLaunchIntentForPackage(packageName)?.apply {
                        addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    }
                intent?.let {
                    startActivity(it)
                }
            }
        }

        // This runs on every path, including ignored intents, so this activity never stays on
        // screen.
        finish()

    }

}
