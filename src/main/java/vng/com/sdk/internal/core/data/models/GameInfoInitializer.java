/*
 * Returns the game configuration as a fixed JSON literal, with no file or network access, so every
 * call yields an equal string.
 */
package vng.com.sdk.internal.core.data.models;

public class GameInfoInitializer {

    // Bundled game configuration as a JSON string.
    public static String getGameInfoString() {
        // The object carries gameID and gameVersion, a modules object with payment, social and
        // socket sections keyed by provider name, and protectAccountCounter set to 3. Any parsing
        // is left to the caller, since the method only returns the text.
        return "{\"appsFlyerDevKey\":\"YOUR_APPSFLYER_DEV_KEY\",\"gameID\":\"YOUR_GAME_ID\",\"gameVersion\":\"1.0.0\",\"modules\":{\"ironSource\":{\"appKey\":\"YOUR_IRONSOURCE_APP_KEY\"},\"payment\":{\"clientKey\":\"YOUR_PAYMENT_CLIENT_KEY\",\"paymentAppID\":\"\",\"paymentPrivateKey\":\"\",\"rewardSecretKey\":\"\",\"secretKey\":\"YOUR_PAYMENT_SECRET_KEY\",\"shopFrontID\":\"\"},\"social\":{\"APPLE\":{\"name\":\"Apple\",\"siak\":\"YOUR_APPLE_SIAK\"},\"GOOGLE\":{\"clientId\":\"YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com\",\"name\":\"Google\",\"adMobId\":\"\"},\"FACEBOOK\":{\"appID\":\"YOUR_FACEBOOK_APP_ID\",\"name\":\"Facebook\",\"facebookClientToken\":\"YOUR_FACEBOOK_CLIENT_TOKEN\"}},\"socket\":{\"SDK_GOOGLE\":{\"clientToken\":\"YOUR_SDK_GOOGLE_CLIENT_TOKEN\",\"name\":\"Google\"},\"SDK_FACEBOOK\":{\"clientToken\":\"YOUR_SDK_FACEBOOK_CLIENT_TOKEN\",\"name\":\"Facebook\"},\"SDK\":{\"clientToken\":\"YOUR_SDK_CLIENT_TOKEN\",\"name\":\"SDK\"}}},\"protectAccountCounter\":3}";
    }
}
