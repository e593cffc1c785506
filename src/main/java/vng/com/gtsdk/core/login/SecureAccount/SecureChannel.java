package vng.com.gtsdk.core.login.SecureAccount;

/**
 * A channel to secure the account with, from its name (as the login channels name it, any case).
 */
public class SecureChannel {
    public final String name;
    public final SecureChannelEnum type;

    private SecureChannel(String name, SecureChannelEnum type) {
        this.name = name;
        this.type = type;
    }

    public static SecureChannel create(String name) {
        return new SecureChannel(name, typeOf(name));
    }

    /** The id of the channel's button; OTHER_ID's for an unknown channel. */
    public static int getButtonID(String name) {
        return typeOf(name).value();
    }

    private static SecureChannelEnum typeOf(String name) {
        for (SecureChannelEnum type : SecureChannelEnum.values()) {
            if (type != SecureChannelEnum.OTHER_ID && type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return SecureChannelEnum.OTHER_ID;
    }
}
