package vng.com.gtsdk.core.login;

/**
 * How the login screen was asked for: with the form, automatically, or directly with one channel.
 */
public interface ILoginViewType {
}
