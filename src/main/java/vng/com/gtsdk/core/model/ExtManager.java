package vng.com.gtsdk.core.model;

import java.util.Map;

/**
 * The signed-in user's extra info (ext-info): what the account has filled in, and whether the
 * update form is still to be shown.
 */
public class ExtManager {
    public static ExtManager shared = new ExtManager();

    /** The fields still asked of the player, by name; null until a login brings them. */
    public Map<String, String> extInfo;

    /** The form shows while a field is left unfilled. */
    public boolean isShowFormInfo() {
        return extInfo != null && extInfo.containsValue("");
    }
}
