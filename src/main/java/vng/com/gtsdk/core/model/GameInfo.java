/*
 * Parses the game configuration JSON string into public fields. The version comes from the
 * installed app's name and code, with a JSON fallback. Country and language come from a saved
 * IPInfo model rather than the JSON. The inner classes model channel, support, language, country
 * and voice entries. Within the main block only "gameID" is required: a missing key or malformed
 * JSON throws JSONException, which goes to Utils.throwException and leaves later fields unset.
 */
package vng.com.gtsdk.core.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.sdk.internal.core.di.modules.IronSourceModule;

public class GameInfo {
    //region Variables
    public String gameID;
    /**
     * Built as version name, underscore, version code, for example "1.2.0_45".
     */
    public String gameVersion;
    public String clientKey;
    public Country country;
    public Language language;
    public JSONArray modules;
    public String clientToken;
    public String shopFrontID;
    public String appsFlyerDevKey;
    public String rewardSecrectKey;
    public int protectAccountCounter;
    public String secrectKey;
    public String paymentPrivateKey;
    public String paymentAppID;
    public String googleFirebaseClientToken;
    public String facebookClientToken;
    public String adapterProtectAccount;
    public String adapterRecoverAccount;
    public VoiceConfig voiceConfig;
    public JSONArray loginChannels;
    public String isShowSupport;
    public JSONArray supports;
    public String lineAppID;
    public String aiHelpAppKey;
    public String aiHelpDomain;
    public String aiHelpAppId;
    public String ciamClientId;
    public String ciamRedirectUrl;
    public String ironResourceAppKey;
    //endregion

    //region Constructor
    public GameInfo(String data) {
        try {

            gameVersion = Utils.getAppVersionName() + "_" + Utils.getAppVersionCode();

            JSONObject obj = null;

            {
                obj = new JSONObject(data);
                gameID = obj.getString("gameID");
                // When both app parts are empty the value is just "_", so the JSON "gameVersion"
                // (or "") is used instead.
                if (gameVersion == null || gameVersion.equals("_") || gameVersion.isEmpty()) {
                    gameVersion = obj.optString("gameVersion", "");
                }
                clientKey = obj.optString("clientKey");
                modules = obj.optJSONArray("modules");
                // The key is read from the same parsed object by a helper outside this class.
                ironResourceAppKey = IronSourceModule.appKey(obj);
                appsFlyerDevKey = obj.optString("appsFlyerDevKey", "");
                clientToken = obj.optString("clientToken", "");
                googleFirebaseClientToken = obj.optString("googleFirebaseClientToken", "");
                facebookClientToken = obj.optString("facebookClientToken", "");

                secrectKey = obj.optString("secrectKey", "");
                paymentPrivateKey = obj.optString("paymentPrivateKey", "");
                paymentAppID = obj.optString("paymentAppID", "");

                rewardSecrectKey = obj.optString("rewardSecrectKey");
                shopFrontID = obj.optString("shopFrontID");

                // The no-argument constructors fill these from the saved IPInfo model, not from
                // this JSON.
                country = new Country();
                language = new Language();

                // -1 marks a missing value; BootInfo treats only zero or more (default
                // constructor) or above zero (JSON constructor) as a real counter.
                protectAccountCounter = obj.optInt("protectAccountCounter", -1);
                // The JSON keys carry "Guest" in their names, unlike the fields.
                adapterProtectAccount = obj.optString("adapterProtectGuestAccount", "");
                adapterRecoverAccount = obj.optString("adapterRecoverGuestAccount", "");

                if (obj.has("voice")) {
                    voiceConfig = new VoiceConfig(obj.getJSONObject("voice"));
                }

                // Read only when present, so lineAppID otherwise stays null; the JSON key is
                // "lineAppId".
                if (obj.has("lineAppId"))
                    lineAppID = obj.optString("lineAppId");

                if (obj.has("aiHelp")) {
                    JSONObject aiHelpObject = obj.optJSONObject("aiHelp");
                    // The nested values use optString, so a missing one becomes an empty string
                    // rather than throwing.
                    aiHelpAppKey = aiHelpObject.optString("appKey");
                    aiHelpDomain = aiHelpObject.optString("domain");
                    aiHelpAppId = aiHelpObject.optString("appId");
                }

                if (obj.has("ciam")) {
                    JSONObject ciamObject = obj.optJSONObject("ciam");
                    ciamClientId = ciamObject.optString("clientId");
                    ciamRedirectUrl = ciamObject.optString("redirectUrl");
                }
            }



        } catch (JSONException e) {
            Utils.throwException(e);
        }
    }
    //endregion

    //region Models
    public class Support {
        public String name;
        public int index;
        public int line;

        /**
         * A missing key is only logged; fields read before it keep their values and the rest keep
         * Java defaults.
         */
        public Support(JSONObject obj) {
            try {
                name = obj.getString("name");
                index = obj.getInt("index");
                line = obj.getInt("line");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class LoginChannel {
        public String name;
        public int index;
        public int line;

        /**
         * Same rule as Support: errors are logged, and fields after a missing key keep their
         * defaults.
         */
        public LoginChannel(JSONObject obj) {
            try {
                name = obj.getString("name");
                index = obj.getInt("index");
                line = obj.getInt("line");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public class Language {
        public String current;
        public String Default;
        public String[] languages;

        /**
         * "default" falls back to "en" when absent or empty; "current" and "languages" are
         * required, and their errors go to Utils.throwException.
         */
        public Language(JSONObject obj) {
            try {
                current = obj.getString("current");
                Default = obj.optString("default");
                if (TextUtils.isEmpty(Default)) {
                    Default = "en";
                }
                JSONArray arr = obj.getJSONArray("languages");
                languages = new String[arr.length()];
                for (int i = 0, length = arr.length(); i < length; i++) {
                    String item = arr.getString(i);
                    languages[i] = item;
                }
            } catch (JSONException e) {
                Utils.throwException(e);
            }
        }

        /**
         * With a saved IPInfo, Default is "en" when Utils.lang contains the saved language and the
         * saved language otherwise, or "" when it has none. Without IPInfo, all values are empty.
         */
        public Language() {
            IPInfo iPInfo = (IPInfo) Utils.loadModel(Utils.getContext(), "RESPONSEIP", IPInfo.class);
            if (iPInfo != null) {
                current = "";
                if (!TextUtils.isEmpty(iPInfo.country_language)) {
                    if (Utils.lang.indexOf(iPInfo.country_language) > -1) {
                        Default = "en";
                    } else {
                        Default = iPInfo.country_language;
                    }
                } else {
                    Default = "";
                }
                languages = new String[0];
            } else {
                current = "";
                Default = "";
                languages = new String[0];
            }
        }
    }

    public class Country {
        public String country_login;
        public String country_code;
        public String name;

        /**
         * Saved IPInfo values take priority over the JSON; country_code falls back to
         * country_login. For example, an empty saved country_code with a saved country_login of
         * "VN" gives "VN" for both.
         */
        public Country(JSONObject obj) {
            try {
                IPInfo iPInfo = (IPInfo) Utils.loadModel(Utils.getContext(), "RESPONSEIP", IPInfo.class);
                if (iPInfo != null) {
                    name = !TextUtils.isEmpty(iPInfo.country) ? iPInfo.country : obj.getString("name");
                    country_login = !TextUtils.isEmpty(iPInfo.country_login) ? iPInfo.country_login : obj.getString("code");
                    country_code = !TextUtils.isEmpty(iPInfo.country_code) ? iPInfo.country_code : country_login;
                } else {
                    name = obj.optString("name");
                    country_code = country_login = obj.optString("code");
                }
            } catch (JSONException e) {
                Utils.throwException(e);
            }
        }

        /**
         * Each field is the saved IPInfo value or an empty string, so none is null.
         */
        public Country() {
            IPInfo iPInfo = (IPInfo) Utils.loadModel(Utils.getContext(), "RESPONSEIP", IPInfo.class);
            if (iPInfo != null) {
                name = !TextUtils.isEmpty(iPInfo.country) ? iPInfo.country : "";
                country_login = !TextUtils.isEmpty(iPInfo.country_login) ? iPInfo.country_login : "";
                country_code = !TextUtils.isEmpty(iPInfo.country_code) ? iPInfo.country_code : "";
            } else {
                country_code = country_login = name = "";
            }
        }
    }

    public class VoiceConfig {
        public String appID;
        public String key;

        /**
         * A missing "appID" leaves both fields null because "key" is never reached; a missing
         * "key" leaves only key null.
         */
        public VoiceConfig(JSONObject obj) {
            try {
                appID = obj.getString("appID");
                key = obj.getString("key");
            } catch (JSONException e) {
            }
        }
    }

    //endregion

    @Override
    public String toString() {
        // Prints only the game ID; keys and tokens are left out.
        String splitLine = "====================";
        return "=====GameInfo=====" +
                '\n' + "gameID: " + gameID +
                '\n' + splitLine;
    }

    /**
     * @param context app context
     * @return app name, or an empty string if the package is not found
     */
    public static String getAppName(Context context) {
        // Looks up this package's ApplicationInfo and returns its label from PackageManager.
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            return packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }
}
