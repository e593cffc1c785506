package vng.com.gtsdk.login.adapter;

import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialModule;
import vng.com.sdk.core.enums.SocialType;

/**
 * The login screen's Guest button: the SDK's own guest login.
 */
public class GuestLoginAdapter extends LoginAdapter<SocialModule> {

    @Override
    public void create(LoginListener listener) {
        this.listener = listener;
        SdkLogin.login(SocialType.GUEST, listener);
    }

    @Override
    public void updateSession(UserInfo userInfo, LoginListener listener) {
        this.listener = listener;
        SdkLogin.updateSession(listener);
    }
}
