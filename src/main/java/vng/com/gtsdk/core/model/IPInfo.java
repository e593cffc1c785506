package vng.com.gtsdk.core.model;

import org.json.JSONObject;

/**
 * The country the player's IP belongs to (the FilterIP answer), kept under "RESPONSEIP".
 */
public class IPInfo {
    public String country;
    public String country_code;
    public String country_login;
    public String country_language;

    public IPInfo(JSONObject obj) {
        country = obj.optString("country");
        country_code = obj.optString("country_code");
        country_login = obj.optString("country_login");
        country_language = obj.optString("country_language");
    }
}
