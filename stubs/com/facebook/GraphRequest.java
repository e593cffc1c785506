// Stand-in for the Facebook SDK's Graph API requests (see login.LoginManager). The friends request answers, on the
// main thread, the signed-in player's friends who also play the game: none, unless test code puts some here.
package com.facebook;

import android.os.Handler;
import android.os.Looper;
import org.json.JSONArray;

public final class GraphRequest {
    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    /** The player's friends who play the game, each {"id", "name"}. */
    public static JSONArray friends = new JSONArray();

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
        JSONArray answer = accessToken == null ? new JSONArray() : friends;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }
}
