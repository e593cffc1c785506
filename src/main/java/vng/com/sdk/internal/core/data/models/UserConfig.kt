package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.requests.AcceptPolicyTrackingRequest

/**
 * The signed-in user's state on this device, kept in the config store: the user (null when no
 * one is signed in), the game's record of the player, the access token, the ids of the users
 * who accepted the data policy (P13) here, and the guest protection state (forced, guest logins).
 */
data class UserConfig(
    @SerializedName("userInfo")
    val userInfo: UserInfo? = null,
    @SerializedName("gameUser")
    val gameUser: GameUser = GameUser(),
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("policyUserIds")
    private val policyUserIds: List<String> = emptyList(),
    @SerializedName("forceProtect")
    val forceProtect: Boolean = false,
    @SerializedName("guestLoginCount")
    private val guestLogins: Int = 0
) {
    fun isLoggedIn(): Boolean = userInfo != null

    /**
     * False when no one is signed in.
     */
    fun isGuest(): Boolean = userInfo?.isGuest() == true

    /**
     * Whether userId has accepted the data policy on this device; never for a null id.
     */
    fun containsUserId(userId: String?): Boolean = userId != null && userId in policyUserIds

    /**
     * How many times a guest has signed in here, counted toward the guest protection limit.
     */
    fun guestLoginCount(): Int = guestLogins

    fun withGuestLoginCount(count: Int): UserConfig = copy(guestLogins = count)

    /**
     * This config with forceProtect set: guest protection is asked at the next guest login.
     */
    fun withForceProtect(forceProtect: Boolean): UserConfig = copy(forceProtect = forceProtect)

    /**
     * This config with the user of an accepted policy request (its "userID" param) recorded.
     */
    internal fun acceptPolicy(request: AcceptPolicyTrackingRequest): UserConfig {
        val userId = request.params["userID"]?.toString() ?: return this
        return if (userId in policyUserIds) this else copy(policyUserIds = policyUserIds + userId)
    }
}
