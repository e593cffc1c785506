package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's Apple button: the SDK's own Apple login. */
public class AppleLoginAdapter extends SdkLoginAdapter {
    public AppleLoginAdapter() {
        super(SocialType.APPLE);
    }
}
