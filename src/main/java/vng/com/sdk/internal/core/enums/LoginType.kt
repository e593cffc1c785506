package vng.com.sdk.internal.core.enums

/**
 * Login channels, each with the numeric type the server and the older layer use (1 Facebook,
 * 2 Zalo, 3 Google, 4 ZingID, 5 Guest, 7 Apple, 8 Email, 9 Ciam, 10 GGID, 11 phone). The last
 * three entries are buttons of the login list, not channels, and carry negative values.
 */
enum class LoginType(val value: Int) {
    UNKNOWN(0),
    FACEBOOK(1),
    ZALO(2),
    GOOGLE(3),
    ZINGID(4),
    GUEST(5),
    INSTAGRAM(12),
    APPLE(7),
    EMAIL(8),
    CIAM(9),
    GGID(10),
    VGA_PHONE(11),
    REGISTER(-1),
    ALREADY_HAVE_AN_ACCOUNT(-2),
    LOGIN_REGISTER(-3);

    companion object {
        /**
         * A value with no matching entry gives UNKNOWN.
         */
        fun fromValue(value: Int): LoginType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
