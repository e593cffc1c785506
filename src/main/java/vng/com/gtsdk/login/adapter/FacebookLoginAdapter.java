package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's Facebook button: the SDK's own Facebook login. */
public class FacebookLoginAdapter extends SdkLoginAdapter {
    public FacebookLoginAdapter() {
        super(SocialType.FACEBOOK);
    }
}
