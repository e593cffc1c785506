package vng.com.gtsdk.core.social;

/**
 * Told by a social module of the result of its call (data of type T).
 */
public interface SocialListener<T> {
}
