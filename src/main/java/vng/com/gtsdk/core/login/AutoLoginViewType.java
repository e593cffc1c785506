package vng.com.gtsdk.core.login;

/**
 * The login screen asked for automatically (GTLoginManager.autoLogin).
 */
public class AutoLoginViewType implements ILoginViewType {
}
