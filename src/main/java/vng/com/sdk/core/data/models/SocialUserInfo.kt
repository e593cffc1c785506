package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.internal.core.enums.LoginType

/**
 * A profile read from a social channel. userToken is the channel's access token, which the
 * server checks when a user is created from this profile; the other fields are what the channel
 * shares, any of them may be missing.
 */
@Parcelize
data class SocialUserInfo(
    var userID: String? = null,
    var userToken: String? = null,
    var loginType: LoginType = LoginType.UNKNOWN,
    var name: String? = null,
    var email: String? = null,
    var birthday: String? = null,
    var gender: String? = null,
    var avatarImageURL: String? = null,
) : Parcelable
