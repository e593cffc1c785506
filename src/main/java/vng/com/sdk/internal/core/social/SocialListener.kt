package vng.com.sdk.internal.core.social

import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The login screen's side of a channel sign-in: the channel's profile (to sign in to the SDK
 * with), the SDK's user when the channel signs in to the SDK itself (isUpdate when it updated the
 * user signed in), a message to show (the player stopped), or a failure.
 */
internal interface SocialListener {
    fun onSocialUser(userSocial: SocialUserInfo)
    fun onSocialError(loginType: LoginType, message: String)
    fun onSocialFailure(loginType: LoginType, message: String)
    fun onUserInfo(userInfo: UserInfo, isUpdate: Boolean)
}
