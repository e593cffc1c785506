/*
 * Callback for an access token request, giving the token or a bare error signal.
 */
package vng.com.gtsdk.core.helper;

public interface GetAccessTokenListener {
    void onSuccess(String accessToken);

    void onError();
}
