package vng.com.sdk.internal.core.data.models

import com.google.gson.annotations.SerializedName
import vng.com.sdk.core.data.models.GameUser
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.domain.requests.AcceptPolicyTrackingRequest

/**
 * The signed-in user's state on this device, kept in the config store: the user (null when no
 * one is signed in), the game's record of the player, the access token, and the ids of the users
 * who accepted the data policy (P13) here.
 */
data class UserConfig(
    @SerializedName("userInfo")
    val userInfo: UserInfo? = null,
    @SerializedName("gameUser")
    val gameUser: GameUser = GameUser(),
    @SerializedName("accessToken")
    val accessToken: String? = null,
    @SerializedName("policyUserIds")
    private val policyUserIds: List<String> = emptyList()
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
     * This config with the user of an accepted policy request (its "userID" param) recorded.
     */
    internal fun acceptPolicy(request: AcceptPolicyTrackingRequest): UserConfig {
        val userId = request.params["userID"]?.toString() ?: return this
        return if (userId in policyUserIds) this else copy(policyUserIds = policyUserIds + userId)
    }
}
