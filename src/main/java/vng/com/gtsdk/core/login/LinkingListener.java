package vng.com.gtsdk.core.login;

/**
 * Told by the linking screen of the account's linking to a channel.
 */
public interface LinkingListener {
}
