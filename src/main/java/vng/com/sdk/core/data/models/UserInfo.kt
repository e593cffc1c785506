package vng.com.sdk.core.data.models

import android.os.Parcelable
import com.google.gson.Gson
import kotlinx.parcelize.Parcelize
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The signed-in user. Every field has a default, so UserInfo(loginType = LoginType.GUEST) is a
 * user known only by its channel. oauthen is the token the server sends as oauthCode, and map
 * tells that a guest account has been mapped to another channel. lastupdateSession is the
 * server's time (milliseconds) of the login answer that gave the session.
 */
@Parcelize
data class UserInfo(
    var userId: String? = null,
    var socialID: String? = null,
    var sessionId: String? = null,
    var sdkCountry: String? = null,
    var oauthen: String? = null,
    var accountName: String? = null,
    var isRegistered: Boolean = true,
    var registerExtInfoList: List<String>? = null,
    var secureAcnStatus: Boolean = true,
    var loginType: LoginType = LoginType.UNKNOWN,
    var map: Boolean = false,
    var emailInternal: String? = null,
    var lastupdateSession: Double = 0.0,
) : Parcelable {

    /**
     * The channel code joined with the country the login server gives the user, as the older
     * layer logs its login type: "GU" in "VN" gives "GU_VN".
     */
    val loginCodeType: String
        get() = loginTypeForTracking() + "_" + sdkCountry.orEmpty()

    fun isGuest(): Boolean = loginType == LoginType.GUEST

    /**
     * A channel account, or a guest mapped to one, is bound; a plain guest is not.
     */
    fun isBoundAccount(): Boolean = !isGuest() || map

    /**
     * The channel code that analytics records, as the older layer names it ("FB", "GU", ...).
     * A channel without a code gives its name.
     */
    fun loginTypeForTracking(): String = when (loginType) {
        LoginType.FACEBOOK -> "FB"
        LoginType.ZALO -> "ZL"
        LoginType.GOOGLE -> "GG"
        LoginType.ZINGID -> "ZM"
        LoginType.GUEST -> "GU"
        LoginType.APPLE -> "AP"
        LoginType.EMAIL -> "EM"
        LoginType.CIAM -> "CM"
        LoginType.GGID -> "GGID"
        LoginType.VGA_PHONE -> "PH"
        else -> loginType.name
    }

    fun toJson(): String = Gson().toJson(this)
}
