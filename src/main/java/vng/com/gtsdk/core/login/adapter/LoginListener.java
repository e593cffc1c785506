package vng.com.gtsdk.core.login.adapter;

import vng.com.gtsdk.core.model.UserInfo;

/**
 * Result of a login: the signed-in user, or the error.
 */
public interface LoginListener {
    void onSuccess(UserInfo user);

    void onFail(Error error);
}
