package vng.com.gtsdk.core.usernotification.ViewController;

/**
 * Told when the player has done with the web page, or when it failed to load.
 */
public interface UserNotificationListener {
    void onComplete();

    void onError(Error error);
}
