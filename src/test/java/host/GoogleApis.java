package host;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * The route from the device to Google's API servers (https://NAME.googleapis.com/...), which are not here: it
 * goes to the backend stand-in, plain http at {@code <vgsdk.baseUrl>/NAME/...}, while the stand-in runs. Every
 * other https URL keeps the JDK's own handler. Installed once a JVM (the handler factory can be set only once).
 */
public final class GoogleApis {
    private static final String MARK = "host.googleApis";

    private GoogleApis() {}

    public static synchronized void install() {
        if (System.getProperty(MARK) != null) return;
        // A URL made before the factory keeps the JDK's https handler; a URL made in its context inherits it.
        URL jdkHttps;
        try {
            jdkHttps = new URL("https://localhost/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                String root = System.getProperty(GameInfo.BASE_URL_PROPERTY);
                String host = url.getHost();
                if (root != null && host.endsWith(".googleapis.com")) {
                    String name = host.substring(0, host.indexOf('.'));
                    return new URL(root + "/" + name + url.getFile()).openConnection();
                }
                return new URL(jdkHttps, url.toExternalForm()).openConnection();
            }

            @Override
            protected int getDefaultPort() {
                return 443;
            }
        } : null);
        System.setProperty(MARK, "installed");
    }
}
