package vng.com.gtsdk.core.login;

/**
 * The login screen asked for with its form (GTLoginManager.showLogin).
 */
public class ShowFormLoginViewType implements ILoginViewType {
}
