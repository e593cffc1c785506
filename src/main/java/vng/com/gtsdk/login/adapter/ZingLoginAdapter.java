package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's Zing ID button: the SDK's own Zing ID login. */
public class ZingLoginAdapter extends SdkLoginAdapter {
    public ZingLoginAdapter() {
        super(SocialType.ZINGID);
    }
}
