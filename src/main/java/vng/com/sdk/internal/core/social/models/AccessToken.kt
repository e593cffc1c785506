/*
 * Gson-mapped token whose isExpired adds expiresIn seconds to the current time and also reports a
 * blank token as expired.
 */
package vng.com.sdk.internal.core.social.models

import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Date
import vng.com.sdk.internal.core.helper.extensions.ResourceExtensions

data class AccessToken(
    @SerializedName("access_token") val token: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("expires_in") val expiresIn: Int
) {
    val isExpired: Boolean
        get() {
            // Calculate when this token expires
            val currentTime = Date()
            val calendar = Calendar.getInstance()
            // The offset counts from now rather than from issue time, so expiresIn 3600 gives a
            // date an hour ahead and a negative value gives a past date.
            calendar.add(Calendar.SECOND, expiresIn)
            val expiresDate = calendar.time

            // Check if token is expired
            return expiresDate <= currentTime || ResourceExtensions.isBlankText(token)
        }

    /**
     * Prints both token strings verbatim.
     */
    override fun toString(): String =
        "ZaloAccessToken(token=$token, refreshToken=$refreshToken, expiresIn=$expiresIn)"
}
