package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.ComponentDiscoveryService;
import org.robolectric.RuntimeEnvironment;

/**
 * The game's Firebase project, as its build gives it: the project values (google-services' placeholders here)
 * and the Firebase parts its merged manifest names for Firebase's component discovery (installations, Remote
 * Config with A/B testing, Messaging; Robolectric reads only the SDK's own manifest). The default app is made
 * before the SDK starts, on this test's application; Firebase's servers are the backend stand-in's (GoogleApis).
 */
public final class GameFirebase {
    private static final String[] REGISTRARS = {
        "com.google.firebase.installations.FirebaseInstallationsRegistrar",
        "com.google.firebase.remoteconfig.RemoteConfigRegistrar",
        "com.google.firebase.abt.component.AbtRegistrar",
        "com.google.firebase.messaging.FirebaseMessagingRegistrar",
    };

    private GameFirebase() {}

    public static void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo discovery = new ServiceInfo();
        discovery.packageName = app.getPackageName();
        discovery.name = ComponentDiscoveryService.class.getName();
        discovery.metaData = new Bundle();
        for (String registrar : REGISTRARS) {
            discovery.metaData.putString("com.google.firebase.components:" + registrar,
                    "com.google.firebase.components.ComponentRegistrar");
        }
        shadowOf(app.getPackageManager()).addOrUpdateService(discovery);

        // An earlier test's default app holds that test's application.
        for (FirebaseApp old : FirebaseApp.getApps(app)) old.delete();
        FirebaseApp.initializeApp(app, new FirebaseOptions.Builder()
                .setApplicationId("1:123456789012:android:0123456789abcdef")
                .setApiKey("AIzaSyA-placeholder-api-key-of-the-game")
                .setProjectId("pass-game")
                .setGcmSenderId("123456789012")
                .build());
    }
}
