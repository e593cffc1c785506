package vng.com.gtsdk.core.model;

import vng.com.gtsdk.GTSDK;

/**
 * The older layer's user (GTSDK.currentUserInfo: the SDK's signed-in user), with the type numbers of the login channels
 * (1 FB, 2 ZL, 3 GG, 4 ZM, 5 GU, 6 LINE, 7 AP, 8 EM, 9 CM, 10 GGID).
 */
public class UserInfo {
    private static final String[] TYPES = {"", "FB", "ZL", "GG", "ZM", "GU", "LINE", "AP", "EM", "CM", "GGID"};

    public String userId;
    public int type;
    public GGIDAuthInfo ggAuthInfo;
    public String tokenForBusiness;
    public String email;
    public String token;

    /** The code of a type number, "" for an unknown one. */
    public static String stringType(int type) {
        return type > 0 && type < TYPES.length ? TYPES[type] : "";
    }

    /** The signed-in user when it signed in with this channel, else null (a new login is needed). */
    public static UserInfo loadUserWithType(int type) {
        UserInfo user = GTSDK.currentUserInfo();
        return user != null && user.type == type ? user : null;
    }
}
