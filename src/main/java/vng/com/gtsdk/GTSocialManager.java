package vng.com.gtsdk;

import java.util.HashMap;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * The social modules of the older layer: one instance per module class, made on first use.
 */
public class GTSocialManager {
    private static final HashMap<Class<?>, SocialModule> modules = new HashMap<>();

    public static SocialModule getModule(Class<?> moduleClass) {
        SocialModule module = modules.get(moduleClass);
        if (module == null) {
            try {
                module = (SocialModule) moduleClass.getConstructor().newInstance();
                modules.put(moduleClass, module);
            } catch (Exception e) {
                Utils.throwException(e);
            }
        }
        return module;
    }
}
