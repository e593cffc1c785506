/*
 * Maps each public social login type to an internal LoginType and back, and Gson writes and reads
 * each constant by its SerializedName string. createFromLoginType reverses the mapping by scanning
 * the constants.
 */
package vng.com.sdk.core.enums

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.enums.LoginType

enum class SocialType(internal val loginType: LoginType) {
    @SerializedName("Unknown")
    UNKNOWN(LoginType.UNKNOWN),

    @SerializedName("Facebook")
    FACEBOOK(LoginType.FACEBOOK),

    @SerializedName("Zalo")
    ZALO(LoginType.ZALO),

    @SerializedName("ZingID")
    ZINGID(LoginType.ZINGID),

    @SerializedName("Google")
    GOOGLE(LoginType.GOOGLE),

    @SerializedName("Email")
    EMAIL(LoginType.EMAIL),

    @SerializedName("Guest")
    GUEST(LoginType.GUEST),

    @SerializedName("Instagram")
    INSTAGRAM(LoginType.INSTAGRAM),

    @SerializedName("Apple")
    APPLE(LoginType.APPLE),

    @SerializedName("Ciam")
    CIAM(LoginType.CIAM),

    @SerializedName("GGID")
    GGID(LoginType.GGID),

    @SerializedName("PH")
    PHONE(LoginType.VGA_PHONE);

    companion object {
        /**
         * Scans the constants in declaration order. Every constant holds a distinct LoginType, so
         * at most one matches: LoginType.VGA_PHONE returns PHONE, and a value with no match falls
         * back to UNKNOWN.
         */
        internal fun createFromLoginType(loginType: LoginType): SocialType {
            for (value in values()) {
                if (value.loginType == loginType) {
                    return value
                }
            }
            return UNKNOWN
        }
    }
}
