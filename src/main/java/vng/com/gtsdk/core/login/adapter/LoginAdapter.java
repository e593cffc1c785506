package vng.com.gtsdk.core.login.adapter;

import android.app.Activity;
import android.content.Intent;

import java.lang.reflect.Constructor;
import java.util.HashMap;

import vng.com.gtsdk.GTSocialManager;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.line.listener.WarningLoginDialogListener;
import vng.com.gtsdk.core.login.ILoginViewType;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.social.SocialListener;
import vng.com.gtsdk.core.social.SocialModule;

/**
 * Base login adapter. Subclasses override isUseSocial, moduleClass, loginSocialListener and
 * msgNotSupport to plug in a social module. The defaults here use no module.
 */
public class LoginAdapter<T extends SocialModule> {

    protected T socialModule;
    protected LoginListener listener;
    protected WarningLoginDialogListener warningLoginDialogListener;
    protected ILoginViewType loginViewType;

    public Activity rootActivity;

    public boolean isAutoLogin;

    /**
     * Instantiates an adapter from a fully qualified class name. The class needs a public
     * no-argument constructor, since getConstructor only finds public ones. Any failure goes to
     * Utils.throwException, and if that returns, the result is null.
     */
    public static LoginAdapter create(String adapter, ILoginViewType loginViewType) {
        LoginAdapter loginAdapter = null;
        try {
            Class<?> clazz = Class.forName(adapter);
            Constructor<?> ctor = clazz.getConstructor();
            ctor.setAccessible(true);
            loginAdapter = (LoginAdapter) ctor.newInstance();
            loginAdapter.loginViewType = loginViewType;
        } catch (Exception e) {
            Utils.throwException(e);
        }
        return loginAdapter;
    }

    /**
     * Call this method to connect to the platform.
     *
     * @param listener This is the listener to end a to be returned accordingly when you complete connect required
     */
    public void create(LoginListener listener) {
        this.listener = listener;
        createSocialModule(true);
    }

    /**
     * When startLogin is true the module is resolved and a login starts. When false the module is only
     * resolved. Nothing happens unless isUseSocial returns true.
     */
    protected void createSocialModule(boolean startLogin) {
        //get social module
        if (isUseSocial()) {
            socialModule = getSocialModule();
            //find module
            if (socialModule != null) {
                if (startLogin) {
                    SocialListener<HashMap<String, Object>> socialListener = loginSocialListener();
                    if (socialListener != null) {
                        socialModule.login(socialListener);
                    } else {
                        // A module without a login listener is reported with the adapter's
                        // msgNotSupport text.
                        Utils.throwException(new Exception(msgNotSupport()));
                    }
                }
            } else {
                Utils.throwException(new Exception(msgNotSupport()));
            }
        }
    }

    /**
     * Returning false skips social module lookup entirely.
     */
    protected boolean isUseSocial() {
        return false;
    }

    protected T getSocialModule() {
        Class<?> clazzModule = moduleClass();
        if (clazzModule != null) {
            return (T) GTSocialManager.getModule(clazzModule);
        } else {
            Utils.throwException(new Exception(msgNotSupport()));
            return null;
        }
    }

    /**
     * If the login information is obsolete, this method will help you update the information
     *
     * @param listener  This is the listener to end a to be returned accordingly when you complete connect required
     */
    public void updateSession(UserInfo userInfo,LoginListener listener) {
        this.listener = listener;
        // Passes false so the module is fetched again without starting a new login.
        createSocialModule(false);
    }

    protected SocialListener<HashMap<String, Object>> loginSocialListener() {
        return null;
    }

    protected Class<?> moduleClass() {
        return null;
    }

    protected int loginType() {
        return 0;
    }

    protected String msgNotSupport() {
        return "";
    }

    /**
     * Results are forwarded only after a module has been resolved.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (socialModule != null) {
            socialModule.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setWarningLoginDialogListener(WarningLoginDialogListener warningLoginDialogListener) {
        this.warningLoginDialogListener = warningLoginDialogListener;
    }
}
