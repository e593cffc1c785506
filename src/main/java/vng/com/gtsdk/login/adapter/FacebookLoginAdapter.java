package vng.com.gtsdk.login.adapter;

import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.sdk.core.enums.SocialType;

/**
 * The login screen's Facebook button: the SDK's own Facebook login.
 */
public class FacebookLoginAdapter extends LoginAdapter<SocialModule> {

    @Override
    public void create(LoginListener listener) {
        this.listener = listener;
        SdkLogin.login(SocialType.FACEBOOK, listener);
    }

    @Override
    public void updateSession(UserInfo userInfo, LoginListener listener) {
        this.listener = listener;
        SdkLogin.updateSession(listener);
    }
}
