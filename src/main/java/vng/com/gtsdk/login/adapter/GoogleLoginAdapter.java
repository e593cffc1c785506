package vng.com.gtsdk.login.adapter;

import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.sdk.core.enums.SocialType;

/**
 * The login screen's Google button: the SDK's own Google login (which answers a failure where
 * Google's sign-in is not to be had).
 */
public class GoogleLoginAdapter extends LoginAdapter<SocialModule> {

    @Override
    public void create(LoginListener listener) {
        this.listener = listener;
        SdkLogin.login(SocialType.GOOGLE, listener);
    }

    @Override
    public void updateSession(UserInfo userInfo, LoginListener listener) {
        this.listener = listener;
        SdkLogin.updateSession(listener);
    }
}
