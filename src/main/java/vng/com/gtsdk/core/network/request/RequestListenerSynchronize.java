/*
 * Callback pair through which a synchronized request reports its typed result or an Error.
 */
package vng.com.gtsdk.core.network.request;

public interface RequestListenerSynchronize<T> {
    void success(T ob);

    void fail(Error error);
}
