package vng.com.gtsdk.core.login;

/**
 * The login screen asked for with one channel (GTLoginManager.directLogin): its type code.
 */
public class DirectLoginViewType implements ILoginViewType {
    private final int loginType;

    public DirectLoginViewType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginType() {
        return loginType;
    }
}
