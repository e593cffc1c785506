package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's VNG ID button: the SDK's own VNG ID login. */
public class CiamLoginAdapter extends SdkLoginAdapter {
    public CiamLoginAdapter() {
        super(SocialType.CIAM);
    }
}
