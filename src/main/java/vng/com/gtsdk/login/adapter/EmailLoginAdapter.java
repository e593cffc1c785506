package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's email button: the SDK's own email login. */
public class EmailLoginAdapter extends SdkLoginAdapter {
    public EmailLoginAdapter() {
        super(SocialType.EMAIL);
    }
}
