package vng.com.gtsdk.login.adapter;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.sdk.PASS;
import vng.com.sdk.core.enums.SocialType;

/**
 * A channel button of the older login screen done by the SDK's own login of that channel: its
 * answer handed back as the older layer's user (GTSDK.currentUserInfo), a closed login screen as a
 * cancelled login. The subclasses are the adapters the screen loads by name.
 */
class SdkLoginAdapter extends LoginAdapter<SocialModule> {

    private final SocialType channel;

    SdkLoginAdapter(SocialType channel) {
        this.channel = channel;
    }

    /** A login with the channel (the SDK's direct login). */
    @Override
    public void create(LoginListener listener) {
        this.listener = listener;
        PASS.INSTANCE.directLogin(channel, answer(listener));
    }

    /** The signed-in user's session renewed with its channel (the SDK's auto login). */
    @Override
    public void updateSession(UserInfo userInfo, LoginListener listener) {
        this.listener = listener;
        PASS.INSTANCE.autoLogin(answer(listener));
    }

    private static vng.com.sdk.core.interfaces.LoginListener answer(final LoginListener listener) {
        return new vng.com.sdk.core.interfaces.LoginListener() {
            @Override
            public void onSuccess(vng.com.sdk.core.data.models.UserInfo userInfo) {
                listener.onSuccess(GTSDK.currentUserInfo());
            }

            @Override
            public void onFail(Error error) {
                listener.onFail(error != null ? error : new Error(ErrorCode.CANCEL_LOGIN_CODE.getErrorCodeWithPrefix("Login cancelled")));
            }
        };
    }
}
