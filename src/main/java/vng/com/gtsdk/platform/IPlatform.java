/*
 * Keeps a static map from key to platform instance, so each key shares one platform across the
 * SDK. create builds an instance by reflection from a class name and stores it, using
 * UnknownPlatform on any failure. getInstance only reads the map, so create must run first for a
 * key. Subclasses implement the login, session, locale, social, profile, tracking and logout
 * operations.
 */
package vng.com.gtsdk.platform;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import vng.com.gtsdk.core.helper.Log;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;

/**
 * T sets the login handler type that a subclass's authenticate accepts.
 */
public abstract class IPlatform<T extends IPlatformLoginHandler> {
    protected static final String DEFAULT_KEY = "default";
    private static final HashMap<String, IPlatform> platforms = new HashMap<>();

    public static IPlatform create(String className) {
        return create(DEFAULT_KEY, className);
    }

    public static IPlatform create(String key, String className) {
        // An existing entry is returned as is, so className is ignored once a key has been
        // created.
        IPlatform platform = platforms.get(key);
        if (platform == null) {
            try {

                // Instantiate the platform class through its first declared constructor, passing the app context
                Constructor<?> constructor = Class.forName(className).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                // The constructor must take just the context argument; any other signature throws
                // and falls through to the catches below.
                platform = (IPlatform) constructor.newInstance(Utils.getContext());

            } catch (IllegalAccessException | InstantiationException | InvocationTargetException | ClassNotFoundException e) {
                platform = new UnknownPlatform();
            } catch (Exception e) {
                platform = new UnknownPlatform();
            }
        }

        // A fallback UnknownPlatform is stored as well, so later create calls for a failed key do
        // not retry.
        platforms.put(key, platform);
        return platform;
    }

    public static IPlatform getInstance() {
        return getInstance(DEFAULT_KEY);
    }

    public static IPlatform getInstance(String key) {
        IPlatform platform = platforms.get(key);
        if (platform == null) {
            Log.w("GTSDK_LOG", "Please call create with key: " + key + " before");
            // This fallback is not stored, so each call made before create returns a new no-op
            // instance.
            platform = new UnknownPlatform();
        }

        return platform;
    }

    public abstract void authenticate(T loginHandler);

    public abstract void updateSession(UserInfo data, LoginListener listener);

    public abstract void startNewSession(HashMap<String, String> extra);

    public abstract void setLocale(String locale);

    public abstract void setSupportedSocialChannel(ArrayList<ArrayList<String>> supportedList);

    public abstract void getProfile(UserInfo userInfo, LoginListener loginListener, SocialListener<HashMap<String, Object>> callback);

    public abstract void trackingEvent(String eventType, HashMap<String, String> data);

    public abstract void logOut();
}
