// Stand-in data for the Facebook stand-ins (see login.LoginManager): the Facebook accounts they know, from the
// settings file accounts.json beside this class: each account's id, name, whether it plays the game, and its
// friends' ids. The first account is the player at the stand-in's sign-in screen.
package com.facebook;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Accounts {
    private Accounts() {}

    /** The player who signs in at the Facebook screen. */
    public static JSONObject player() {
        return all().optJSONObject(0);
    }

    /** The friends of the account userId who play the game (playing) or do not, each {"id", "name"}. */
    public static JSONArray friendsOf(String userId, boolean playing) {
        JSONArray all = all();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.optJSONObject(i);
            if (a.optString("id").equals(userId)) {
                JSONArray f = a.optJSONArray("friends");
                for (int j = 0; f != null && j < f.length(); j++) ids.add(f.optString(j));
            }
        }
        JSONArray friends = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.optJSONObject(i);
            if (ids.contains(a.optString("id")) && a.optBoolean("playsGame") == playing) {
                try {
                    friends.put(new JSONObject().put("id", a.optString("id")).put("name", a.optString("name")));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return friends;
    }

    private static JSONArray all() {
        try (InputStream in = Accounts.class.getResourceAsStream("accounts.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Facebook stand-in settings: " + e, e);
        }
    }
}
