package host;

import backend.Backend;
import java.io.IOException;
import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * Starts the backend stand-in and points the SDK's base URLs at it (system property vgsdk.baseUrl, read by
 * GameInfo); the host example and the tests call it before the SDK loads its settings.
 */
public final class BackendStandIn {
    private BackendStandIn() {}

    public static String start() throws IOException {
        String root = Backend.start();
        System.setProperty(GameInfo.BASE_URL_PROPERTY, root);
        return root;
    }

    public static void stop() {
        Backend.stop();
        System.clearProperty(GameInfo.BASE_URL_PROPERTY);
    }
}
