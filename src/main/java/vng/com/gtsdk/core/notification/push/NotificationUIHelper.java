/*
 * Builds and posts one notification per show call. The chained setters record optional icon and
 * sound names; show then registers the channel, takes a fresh id, wraps a tap intent for
 * NotificationActivity carrying the title and message, resolves icons and sound with their
 * fallbacks and posts the result. Calling show again posts a further notification under a new id.
 */
package vng.com.gtsdk.core.notification.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import vng.com.gtsdk.core.model.GameInfo;
import vng.com.sdk.internal.core.enums.EventType;
import vng.com.sdk.internal.core.ui.activities.notification.NotificationActivity;

/**
 * Shows one push as a notification. Icons and sound name the app's resources (drawable, raw); a
 * large icon may also be an image URL. Unknown or empty names keep the app icon and the default
 * sound. A tap opens NotificationActivity, which tracks it as a push and opens the game.
 */
public class NotificationUIHelper {

    /**
     * Every notification from this helper goes to this single channel; on Android 8 and later show
     * registers it before posting.
     */
    static final String CHANNEL_ID = "gtsdk_push";

    /**
     * The mask keeps the starting value between 0 and 16,777,215, e.g. a clock of 0x18F3A2B4C5D
     * starts at 0x2B4C5D, so ids stay positive and incrementing stays far from int overflow.
     */
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() & 0xffffff));

    private final String title;
    private final String body;
    private String smallIcon;
    private String largeIcon;
    private String sound;

    public NotificationUIHelper(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public NotificationUIHelper setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public NotificationUIHelper setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public NotificationUIHelper setSound(String sound) {
        this.sound = sound;
        return this;
    }

    public void show(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8; re-creating an existing channel leaves its user
        // settings alone, so this may run on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, GameInfo.getAppName(context),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Each push gets its own id, so a new one does not replace the last.
        int id = NEXT_ID.incrementAndGet();

        HashMap<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", body);
        // HashMap is Serializable, so the title and message travel together as one intent extra.
        Intent tap = new Intent(context, NotificationActivity.class)
                .putExtra("source", "notification")
                .putExtra("notification_event_type", EventType.PUSH)
                .putExtra("notification_data", data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is the notification id, so each push keeps its own PendingIntent; with
        // a shared code FLAG_UPDATE_CURRENT would overwrite older pushes' extras with the newest
        // ones. Android 12 and later require a mutability flag.
        PendingIntent pending = PendingIntent.getActivity(context, id, tap,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // An empty or unknown name gives 0, which falls back to the app's icon, and to the
        // platform's default icon when the app declares none.
        int icon = resource(context, smallIcon, "drawable");
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pending);
        // Runs on the caller's thread before notify, so show waits while a URL icon downloads; a
        // failed load only leaves out the large icon.
        Bitmap large = largeIcon(context);
        if (large != null) {
            builder.setLargeIcon(large);
        }
        // Same fallback as the icon: 0 means the default sound.
        int raw = resource(context, sound, "raw");
        if (raw != 0) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + raw));
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        manager.notify(id, builder.build());
    }

    /**
     * getIdentifier looks the name up in the app's own package and returns 0 when nothing matches.
     */
    private static int resource(Context context, String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** A drawable of the app, or an image loaded from its URL (the job runs off the main thread). */
    private Bitmap largeIcon(Context context) {
        if (TextUtils.isEmpty(largeIcon)) {
            return null;
        }
        // Any value starting with "http", https included, counts as a URL; a failed download
        // returns null, and so does an image BitmapFactory cannot decode.
        if (largeIcon.startsWith("http")) {
            try (InputStream in = new URL(largeIcon).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        }
        // decodeResource yields null for a drawable that is not a bitmap, such as a vector, which
        // also leaves out the large icon.
        int drawable = resource(context, largeIcon, "drawable");
        return drawable != 0 ? BitmapFactory.decodeResource(context.getResources(), drawable) : null;
    }
}
