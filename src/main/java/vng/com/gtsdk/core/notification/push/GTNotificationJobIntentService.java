/*
 * Turns a Firebase message handed over in an Intent into a shown notification, working through
 * JobIntentService's queue. enqueueWork schedules the intent, and onHandleWork pulls the
 * RemoteMessage out of its FCM_REMOTE_MSG extra. handlePushMessage then takes the title, body,
 * icons and sound from either the notification payload or the data map. sendNotification fills in
 * a default title and builds the notification through NotificationUIHelper.
 */
package vng.com.gtsdk.core.notification.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.google.firebase.messaging.RemoteMessage;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.GameInfo;

public class GTNotificationJobIntentService extends JobIntentService {

    private static final String TAG = "GTNotificationJobIntent";
    /**
     * Intent extra key the enqueuing side must use for the RemoteMessage parcelable.
     */
    public static String FCM_REMOTE_MSG = "fcm.remote.msg";
    /**
     * JobIntentService expects one fixed job ID for all work enqueued to the same service class.
     */
    private static final int JOB_ID = 1000;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GTNotificationJobIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Log.d("GTSDK", "onHandleWork() called with: intent = [" + intent + "]");
        final RemoteMessage message = intent.getParcelableExtra(FCM_REMOTE_MSG);
        handlePushMessage(message);
    }

    private void handlePushMessage(RemoteMessage remoteMessage) {
        if (remoteMessage == null) {
            return;
        }
        Log.d("GTSDK", "From: " + remoteMessage.getFrom());

        String title = "";
        String body = "";
        String largeIcon = "";
        String smallIcon = "";
        String sound = "";

        // A notification payload takes precedence; the data map then only supplies icons and
        // sound, and the body is passed on without the empty check applied to data messages.
        if (remoteMessage.getNotification() != null) {

            Log.d("GTSDK", "Message Notification Body: " + remoteMessage.getNotification().getBody());

            body = remoteMessage.getNotification().getBody();
            title = remoteMessage.getNotification().getTitle();

            if (remoteMessage.getData().size() > 0) {
                largeIcon = remoteMessage.getData().get("large_icon");
                smallIcon = remoteMessage.getData().get("small_icon");
                sound = remoteMessage.getData().get("sound");
            }

            sendNotification(title, body, largeIcon, smallIcon, sound);

        } else if (remoteMessage.getData().size() > 0) {
            Log.d("GTSDK", "Message data payload: " + remoteMessage.getData());

            body = remoteMessage.getData().get("message");
            title = remoteMessage.getData().get("title");
            largeIcon = remoteMessage.getData().get("large_icon");
            smallIcon = remoteMessage.getData().get("small_icon");
            sound = remoteMessage.getData().get("sound");

            if (TextUtils.isEmpty(title)) {
                title = GameInfo.getAppName(getApplicationContext());
            }

            if (!TextUtils.isEmpty(body)) {
                sendNotification(title, body, largeIcon, smallIcon, sound);
            }
        }
    }

    //This method is only generating push notification
    private void sendNotification(String title, String messageBody, String largeIcon, String smallIcon, String sound) {

        // Also replaces a title that is the literal text null.
        if (TextUtils.isEmpty(title) || "null".equalsIgnoreCase(title)) {
            title = GameInfo.getAppName(Utils.getContext());
        }
        try {
            //If push notification data is wrong then handle by catch" --> exit
            if (!messageBody.equalsIgnoreCase("null")) {

                // Icons and sound may be null or empty here; how they are applied is left to
                // NotificationUIHelper.
                NotificationUIHelper helper = new NotificationUIHelper(title, messageBody);
                helper.setSmallIcon(smallIcon)
                        .setLargeIcon(largeIcon)
                        .setSound(sound).show(getApplicationContext());

            } else {
                // A body of the literal text null is logged instead of shown.
                System.out.println("Push Notification Value: " + messageBody);
            }
        } catch (Exception e) {
            System.out.println("Error in push notification: " + e.getMessage());
        }
    }
}
