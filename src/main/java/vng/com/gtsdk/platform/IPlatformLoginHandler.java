package vng.com.gtsdk.platform;

/**
 * What a platform's authenticate is handed: the login of the platform's own kind.
 */
public interface IPlatformLoginHandler {
}
