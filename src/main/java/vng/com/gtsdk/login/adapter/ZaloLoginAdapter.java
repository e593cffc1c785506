package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's Zalo button: the SDK's own Zalo login. */
public class ZaloLoginAdapter extends SdkLoginAdapter {
    public ZaloLoginAdapter() {
        super(SocialType.ZALO);
    }
}
