package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's guest button: the SDK's own guest login. */
public class GuestLoginAdapter extends SdkLoginAdapter {
    public GuestLoginAdapter() {
        super(SocialType.GUEST);
    }
}
