package vng.com.gtsdk.core.model;

/**
 * The bootstrap's "vn_policy_13" (Vietnam's data policy): whether it is asked of the player, and its page.
 */
public class P13 {
    public boolean enabled;
    public String link;
}
