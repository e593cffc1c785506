package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's Google button: the SDK's own Google login. */
public class GoogleLoginAdapter extends SdkLoginAdapter {
    public GoogleLoginAdapter() {
        super(SocialType.GOOGLE);
    }
}
