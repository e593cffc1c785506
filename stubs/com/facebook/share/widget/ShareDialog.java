// Stand-in for the Facebook SDK's share screen (com.facebook.share.widget.ShareDialog). Without a signed-in player
// (see com.facebook.login.LoginManager) the screen is closed; with one, the share succeeds. Answers come on the
// main thread.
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
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {}

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        boolean signedIn = AccessToken.getCurrentAccessToken() != null;
        FacebookCallback<Sharer.Result> answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!signedIn) answer.onCancel();
            else answer.onSuccess(new Sharer.Result());
        });
    }
}
