package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import device.AndroidKeyStoreProvider;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;

/** What a device gives an app and Robolectric lacks; the host example and the tests set it up first. */
public final class Device {
    private Device() {}

    public static void setUp() {
        AndroidKeyStoreProvider.install();
        // No framework Credential Manager service here: androidx.credentials takes the provider that the
        // manifest names, the Play services stand-in.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        installInstagram();
        GoogleApis.install();
    }

    /** The Instagram app, whose share screens (story and feed) take an image; the intents sent it are recorded. */
    private static void installInstagram() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        share(pm, "ShareToStory", "com.instagram.share.ADD_TO_STORY");
        share(pm, "ShareToFeed", Intent.ACTION_SEND);
    }

    private static void share(ShadowPackageManager pm, String name, String action) {
        ComponentName screen = new ComponentName("com.instagram.android", "com.instagram.android." + name);
        pm.addActivityIfNotPresent(screen);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        pm.addIntentFilterForActivity(screen, filter);
    }
}
