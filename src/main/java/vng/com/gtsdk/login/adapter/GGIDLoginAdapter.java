package vng.com.gtsdk.login.adapter;

import vng.com.sdk.core.enums.SocialType;

/** The login screen's GGID button: the SDK's own GGID login. */
public class GGIDLoginAdapter extends SdkLoginAdapter {
    public GGIDLoginAdapter() {
        super(SocialType.GGID);
    }
}
