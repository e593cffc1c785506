/*
 * Builder gathers the fields one setter at a time, each setter returning the same builder for
 * chaining, and build copies them into the private constructor, so Builder is the only way to
 * create one. Fields never set stay "" for the user ID, display name and login type, and null for
 * the rest.
 */
package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * The player as AIHelp shows them to support agents. Built with Builder; customData is kept as
 * JSON text.
 */
@Parcelize
class AIHelpUserInfo private constructor(
    val userId: String,
    val displayName: String,
    val loginType: String,
    val roleId: String?,
    val roleName: String?,
    val serverId: String?,
    val userTags: String?,
    val customData: String?,
) : Parcelable {

    class Builder {
        private var userId = ""
        private var displayName = ""
        private var loginType = ""
        private var roleId: String? = null
        private var roleName: String? = null
        private var serverId: String? = null
        private var userTags: String? = null
        private var customData: String? = null

        fun setUserID(userId: String) = apply { this.userId = userId }
        fun setDisplayName(displayName: String) = apply { this.displayName = displayName }
        fun setLoginType(loginType: String) = apply { this.loginType = loginType }
        fun setRoleID(roleId: String?) = apply { this.roleId = roleId }
        fun setRoleName(roleName: String?) = apply { this.roleName = roleName }
        fun setServerID(serverId: String?) = apply { this.serverId = serverId }
        fun setUserTags(userTags: String?) = apply { this.userTags = userTags }
        /**
         * The JSON is turned into text at the time of this call, so later changes to the
         * JSONObject do not reach the built object; a later call replaces the earlier text.
         */
        fun setCustomData(customData: JSONObject) = apply { this.customData = customData.toString() }

        fun build() = AIHelpUserInfo(userId, displayName, loginType, roleId, roleName, serverId, userTags, customData)
    }
}
