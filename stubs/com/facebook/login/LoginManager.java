// Stand-in for the Facebook SDK's sign-in (com.facebook.login.LoginManager, facebook-login), whose Facebook app
// can't be had here. It plays the Facebook screen: the player either signs in, and the token and profile become
// the current ones, or closes the screen. The stand-in's own player signs in with the first account of
// com/facebook/accounts.json (see com.facebook.Accounts); test code may put another SignIn (null closes the screen).
// Answers come on the main thread, to the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.Accounts;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import java.util.Collection;
import org.json.JSONObject;

public final class LoginManager {
    /** The player at the Facebook screen: the account signed in, or null when the screen is closed. */
    public interface SignIn {
        Account signIn(Collection<String> permissions);
    }

    /** A Facebook account: its id, name and token. */
    public static final class Account {
        final String userId;
        final String name;
        final String token;

        public Account(String userId, String name, String token) {
            this.userId = userId;
            this.name = name;
            this.token = token;
        }
    }

    /** The stand-in's own player: the first account of the stand-in's accounts, with a token of its id. */
    public static SignIn signIn = permissions -> {
        JSONObject player = Accounts.player();
        return new Account(player.optString("id"), player.optString("name"), "fb-token-" + player.optString("id"));
    };

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    private LoginManager() {}

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logIn(Activity activity, Collection<String> permissions) {
        Account account = signIn.signIn(permissions);
        FacebookCallback<LoginResult> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                if (answer != null) answer.onCancel();
                return;
            }
            AccessToken token = new AccessToken(account.token, account.userId);
            AccessToken.setCurrentAccessToken(token);
            Profile.setCurrentProfile(new Profile(account.userId, account.name));
            if (answer != null) answer.onSuccess(new LoginResult(token));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
