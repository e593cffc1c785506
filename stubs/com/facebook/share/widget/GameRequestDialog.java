// Stand-in for the Facebook SDK's game request screen (com.facebook.share.widget.GameRequestDialog). Without a
// signed-in player (see com.facebook.login.LoginManager) the screen is closed; with one, the invitation goes to
// every friend it offers: the friends who play the game (com.facebook.GraphRequest.friends) for APP_USERS, none
// for APP_NON_USERS (the stand-in knows no others). Answers come on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class GameRequestDialog {
    public static final class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = recipients;
        }

        public String getRequestId() {
            return requestId;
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
        boolean signedIn = AccessToken.getCurrentAccessToken() != null;
        List<String> recipients = new ArrayList<>();
        if (content.getFilters() != GameRequestContent.Filters.APP_NON_USERS) {
            for (int i = 0; i < GraphRequest.friends.length(); i++) {
                recipients.add(GraphRequest.friends.optJSONObject(i).optString("id"));
            }
        }
        FacebookCallback<Result> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!signedIn || recipients.isEmpty()) answer.onCancel();
            else answer.onSuccess(new Result(UUID.randomUUID().toString(), recipients));
        });
    }
}
