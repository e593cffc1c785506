package vng.com.gtsdk.login.adapter;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.sdk.PASS;
import vng.com.sdk.core.data.models.UserInfo;
import vng.com.sdk.core.enums.SocialType;

/**
 * The SDK's own login of a channel, for the older layer's adapters: its answer handed back as the
 * older layer's user (GTSDK.currentUserInfo), a closed login screen as a cancelled login.
 */
final class SdkLogin {

    /** A login with the channel (the SDK's direct login). */
    static void login(SocialType channel, LoginListener listener) {
        PASS.INSTANCE.directLogin(channel, answer(listener));
    }

    /** The signed-in user's session renewed with its channel (the SDK's auto login). */
    static void updateSession(LoginListener listener) {
        PASS.INSTANCE.autoLogin(answer(listener));
    }

    private static vng.com.sdk.core.interfaces.LoginListener answer(final LoginListener listener) {
        return new vng.com.sdk.core.interfaces.LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                listener.onSuccess(GTSDK.currentUserInfo());
            }

            @Override
            public void onFail(Error error) {
                listener.onFail(error != null ? error : new Error(ErrorCode.CANCEL_LOGIN_CODE.getErrorCodeWithPrefix("Login cancelled")));
            }
        };
    }
}
