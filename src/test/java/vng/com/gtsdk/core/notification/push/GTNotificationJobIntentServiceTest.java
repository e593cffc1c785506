package vng.com.gtsdk.core.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import backend.Backend;
import com.google.firebase.messaging.RemoteMessage;
import host.UnityHost;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vng.com.sdk.internal.core.ui.activities.notification.NotificationActivity;

@RunWith(RobolectricTestRunner.class)
public class GTNotificationJobIntentServiceTest {

    @Test
    public void aPushIsShownAndItsTapIsTrackedByNotificationActivity() throws Exception {
        UnityHost host = new UnityHost();
        host.play("call vng.com.gtsdk.GTSDK INIT []", "wait 1500");
        int tracked = Backend.received("apollo").size();

        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Daily reward").addData("message", "Your chest is ready").build();
        GTNotificationJobIntentService service =
                Robolectric.buildService(GTNotificationJobIntentService.class).create().get();
        // The work item the job system hands over for an enqueueWork
        service.onHandleWork(new Intent().putExtra(GTNotificationJobIntentService.FCM_REMOTE_MSG, message));

        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Daily reward", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your chest is ready", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        assertTrue(activity.isFinishing());
        host.play("wait 1500");

        List<Map<String, Object>> events = Backend.received("apollo");
        events = events.subList(tracked, events.size());
        assertEquals(events.toString(), 2, events.size());
        for (Map<String, Object> event : events) {
            assertEquals("notification_push", event.get("event_type"));
            assertEquals("Daily reward", event.get("title"));
        }
    }
}
