package host;

import android.content.Context;
import device.AndroidKeyStoreProvider;
import org.robolectric.shadows.ShadowServiceManager;

/** What a device gives an app and Robolectric lacks; the host example and the tests set it up first. */
public final class Device {
    private Device() {}

    public static void setUp() {
        AndroidKeyStoreProvider.install();
        // No framework Credential Manager service here: androidx.credentials takes the provider that the
        // manifest names, the Play services stand-in.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
    }
}
