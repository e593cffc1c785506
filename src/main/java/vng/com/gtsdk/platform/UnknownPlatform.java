/*
 * No-op platform that IPlatform returns when a key has no platform or reflective creation fails.
 * Every operation returns immediately and calls no listener, so requests sent here get no
 * response.
 */
package vng.com.gtsdk.platform;

import java.util.ArrayList;
import java.util.HashMap;

import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;

public class UnknownPlatform extends IPlatform<IPlatformLoginHandler> {
    /**
     * Does not invoke the handler, so nothing reports a login result.
     */
    @Override
    public void authenticate(IPlatformLoginHandler loginHandler) {

    }

    @Override
    public void updateSession(UserInfo data, LoginListener listener) {

    }

    @Override
    public void startNewSession(HashMap<String, String> extra) {

    }

    @Override
    public void setLocale(String locale) {

    }

    @Override
    public void setSupportedSocialChannel(ArrayList<ArrayList<String>> supportedList) {

    }

    /**
     * Neither the login listener nor the profile callback is ever invoked.
     */
    @Override
    public void getProfile(UserInfo userInfo, LoginListener loginListener, SocialListener<HashMap<String, Object>> callback) {

    }

    @Override
    public void trackingEvent(String eventType, HashMap<String, String> data) {

    }

    @Override
    public void logOut() {

    }
}
