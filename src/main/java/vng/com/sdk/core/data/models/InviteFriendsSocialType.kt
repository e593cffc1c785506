package vng.com.sdk.core.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.enums.SocialFriendType

/**
 * Which channel to invite friends on, with the invitation text and which friends are offered.
 */
sealed class InviteFriendsSocialType : Parcelable {
    @Parcelize
    data class Facebook(val message: String, val type: SocialFriendType) : InviteFriendsSocialType()
}
