package vng.com.sdk.internal.core.ui.fragments.social

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.internal.core.data.models.LoginMode

/**
 * What a social channel is asked to do: by SocialShareFragment (the "social_action" extra) and by
 * SdkCore.logout (SIGN_OUT on each channel's handler).
 */
sealed class SocialAction : Parcelable {

    /**
     * Sign in to the channel for the SDK's login, in the login screen's mode (LoginViewModel).
     */
    @Parcelize
    data class LOGIN(val loginMode: LoginMode) : SocialAction()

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
