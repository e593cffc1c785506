// Stand-in for the Facebook SDK's game request screen (com.facebook.share.widget.GameRequestDialog). Without a
// signed-in player (see com.facebook.login.LoginManager) the screen is closed; with one, the invitation goes to
// every friend it offers, from the stand-in's accounts (com.facebook.Accounts): the friends who play the game for
// APP_USERS, the others for APP_NON_USERS; with none to offer the screen is closed. Answers come on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.Accounts;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

public final class GameRequestDialog {
    public static final class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {}

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        boolean signedIn = token != null;
        List<String> recipients = new ArrayList<>();
        if (signedIn) {
            boolean playing = content.getFilters() != GameRequestContent.Filters.APP_NON_USERS;
            JSONArray offered = Accounts.friendsOf(token.getUserId(), playing);
            for (int i = 0; i < offered.length(); i++) recipients.add(offered.optJSONObject(i).optString("id"));
        }
        FacebookCallback<Result> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!signedIn || recipients.isEmpty()) answer.onCancel();
            else answer.onSuccess(new Result(recipients));
        });
    }
}
