package vng.com.sdk.internal.core.ui.fragments.social

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.internal.core.data.models.LoginMode

/**
 * What to do on a social channel: the social screen's argument "social_action", run by the
 * channel's handler (SocialManager.getHandler).
 */
sealed class SocialAction : Parcelable {

    /**
     * Sign in to the channel for the SDK's login, in the login screen's mode.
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
