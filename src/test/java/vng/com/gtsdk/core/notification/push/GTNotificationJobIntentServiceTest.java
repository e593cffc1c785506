/*
 * Tests the push service and the tap on its notification through Robolectric. The first test hands
 * the service one data message and checks the single notification it posts. It then registers a
 * launcher activity for the game, replays the notification's tap intent into NotificationActivity
 * and waits for two tracking events to reach the fake backend. The second test delivers four
 * payloads and checks that only two of them become notifications, each with the expected title and
 * text.
 */
package vng.com.gtsdk.core.notification.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import backend.Backend;
import com.google.firebase.messaging.RemoteMessage;
import host.UnityHost;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.internal.core.ui.activities.notification.NotificationActivity;

@RunWith(RobolectricTestRunner.class)
public class GTNotificationJobIntentServiceTest {

    @Test
    public void aPushIsShownAndItsTapIsTrackedByNotificationActivity() throws Exception {
        UnityHost host = new UnityHost();
        host.start();

        // A data-only message whose title and message keys become the notification's title and
        // text, as the assertions below check.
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

        // The game's launcher activity, which the tap opens
        ComponentName game = new ComponentName(RuntimeEnvironment.getApplication(), "com.unity3d.player.UnityPlayerActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering both the activity and a MAIN/LAUNCHER filter gives the tap a launcher
        // activity to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(game, launcher);

        // The game is opened only when none of its activities is current (the SDK is one per JVM,
        // so an earlier test may have left one)
        boolean gameClosed = SdkCore.getInstance().getActivityHelper().getCurrentActivity() == null;
        // The saved intent is the one the PendingIntent was built with, so starting the activity
        // with it replays the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        // NotificationActivity finishes right after handling the tap instead of staying on screen.
        assertTrue(activity.isFinishing());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // When a game activity was already current, no activity is started and both sides are
        // null; otherwise the started intent must target the game's launcher activity.
        assertEquals(gameClosed ? game : null, opened == null ? null : opened.getComponent());

        // The events go out on background work
        host.until(() -> pushEvents().size() >= 2);

        List<String> actions = new ArrayList<>();
        for (Map<String, Object> event : pushEvents()) {
            assertEquals("notification_push", event.get("event_type"));
            actions.add((String) event.get("action"));
        }
        // Sorting makes the check independent of the order in which the background work sends the
        // two events.
        Collections.sort(actions);
        assertEquals(Arrays.asList("clicked", "openapp"), actions);
    }

    @Test
    public void theNotificationPartWinsAndDataNeedsABodyButNoTitle() throws Exception {
        new UnityHost().start();
        GTNotificationJobIntentService service =
                Robolectric.buildService(GTNotificationJobIntentService.class).create().get();
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Counted first, so that only notifications from this test's own deliveries are checked
        // below.
        int before = shadowOf(manager).getAllNotifications().size();

        Bundle withNotification = new Bundle();
        // These gcm.n keys form the message's notification part; its title and body are expected
        // to win over the data title and message set in the same bundle.
        withNotification.putString("gcm.n.e", "1");
        withNotification.putString("gcm.n.title", "Event");
        withNotification.putString("gcm.n.body", "Starts now");
        withNotification.putString("title", "data title");
        withNotification.putString("message", "data body");
        deliver(service, new RemoteMessage(withNotification));
        // Data with a body but no title is expected to fall back to the app's label as its title.
        deliver(service, new RemoteMessage.Builder("s@fcm.googleapis.com").addData("message", "No title").build());
        // A title without a body should post nothing, and so should the work item below that
        // carries no message at all.
        deliver(service, new RemoteMessage.Builder("s@fcm.googleapis.com").addData("title", "No body").build());
        deliver(service, null);

        List<Notification> shown = shadowOf(manager).getAllNotifications();
        shown = shown.subList(before, shown.size());
        // Four deliveries give two notifications: the one with a notification part and the
        // untitled data message.
        assertEquals(2, shown.size());
        String appName = RuntimeEnvironment.getApplication().getPackageManager()
                .getApplicationLabel(RuntimeEnvironment.getApplication().getApplicationInfo()).toString();
        assertTrue(titled(shown, "Event", "Starts now"));
        assertTrue(titled(shown, appName, "No title"));
    }

    /** The tracked events of this test's push. */
    private static List<Map<String, Object>> pushEvents() {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> event : Backend.received("apollo")) {
            // Matching on this push's message text keeps events from other pushes in the backend
            // record out of the result.
            if ("Your chest is ready".equals(event.get("message"))) events.add(event);
        }
        return events;
    }

    private static void deliver(GTNotificationJobIntentService service, RemoteMessage message) {
        Intent work = new Intent();
        // A null message leaves the extra unset, so the service receives a work intent with
        // nothing to read.
        if (message != null) work.putExtra(GTNotificationJobIntentService.FCM_REMOTE_MSG, message);
        service.onHandleWork(work);
    }

    /**
     * True when any notification carries both the given title and the given text.
     */
    private static boolean titled(List<Notification> shown, String title, String text) {
        for (Notification n : shown) {
            if (title.equals(n.extras.getString(Notification.EXTRA_TITLE))
                    && text.equals(n.extras.getString(Notification.EXTRA_TEXT))) return true;
        }
        return false;
    }
}
