/*
 * Holds the access, refresh and social tokens of one authentication and serializes every field to
 * JSON through Gson.
 */
package vng.com.gtsdk.core.model;

import com.google.gson.Gson;

public class GGIDAuthInfo extends ModelInfo{
    public String accessToken;
    public String tokenType;
    public String refreshToken;
    public String signInMethod = null;
    public String socialId;
    public String socialAccessToken;

    public GGIDAuthInfo(String accessToken,String tokenType,String refreshToken,String socialId,String socialAccessToken, String signInMethod){
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.socialId = socialId;
        this.socialAccessToken = socialAccessToken;
        this.signInMethod = signInMethod;
    }

    @Override
    public String toJson() {
        // Default Gson leaves out null fields, so an unset signInMethod or token does not appear
        // in the output.
        return new Gson().toJson(this);
    }
}
