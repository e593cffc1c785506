// Stand-in for the Facebook SDK's share screen (com.facebook.share.widget.ShareDialog). Without a signed-in player
// (see com.facebook.login.LoginManager) the screen is closed; with one, the content is posted on the player's
// timeline and the post's id answered. Answers come on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public final class ShareDialog {
    private static int posts;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {}

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        String postId = token == null ? null : token.getUserId() + "_" + (++posts);
        FacebookCallback<Sharer.Result> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (postId == null) answer.onCancel();
            else answer.onSuccess(new Sharer.Result(postId));
        });
    }
}
