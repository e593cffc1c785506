package vng.com.sdk;

/**
 * The build constants Android's Gradle build would generate for the SDK, which this Maven build
 * does not. The SDK reports its version as VERSION_NAME + "." + VERSION_CODE, "3.19.1".
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "3.19";
    public static final int VERSION_CODE = 1;
}
