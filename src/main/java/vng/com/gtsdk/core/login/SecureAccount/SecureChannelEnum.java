package vng.com.gtsdk.core.login.SecureAccount;

/**
 * The channels an account can be secured with, each with the id of its button; OTHER_ID for a
 * channel without one.
 */
public enum SecureChannelEnum {
    FACEBOOK(1),
    GOOGLE(2),
    APPLE(3),
    EMAIL(4),
    ZING(5),
    ZALO(6),
    LINE(7),
    CIAM(8),
    GGID(9),
    OTHER_ID(10);

    private final int value;

    SecureChannelEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
