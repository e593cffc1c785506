// Stand-in for the Facebook SDK's Graph API requests (see login.LoginManager). The friends request answers, on the
// main thread, the signed-in player's friends who also play the game, from the stand-in's accounts (Accounts).
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import org.json.JSONArray;

public final class GraphRequest {
    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONArrayCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void executeAsync() {
        JSONArray answer = accessToken == null ? new JSONArray() : Accounts.friendsOf(accessToken.getUserId(), true);
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }
}
