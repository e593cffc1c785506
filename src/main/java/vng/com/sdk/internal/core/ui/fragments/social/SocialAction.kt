package vng.com.sdk.internal.core.ui.fragments.social

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType

/**
 * What a social channel is asked to do: by SocialShareFragment (the "social_action" extra) and by
 * SdkCore.logout (SIGN_OUT on each channel's handler).
 */
sealed class SocialAction : Parcelable {

    @Parcelize
    object GET_PROFILE : SocialAction()

    @Parcelize
    object SIGN_OUT : SocialAction()

    @Parcelize
    data class GET_FRIENDS(val type: GetFriendsSocialType) : SocialAction()

    @Parcelize
    data class INVITE_FRIENDS(val type: InviteFriendsSocialType) : SocialAction()

    @Parcelize
    data class SHARE_TO_SOCIAL(val shareType: ShareType) : SocialAction()
}
