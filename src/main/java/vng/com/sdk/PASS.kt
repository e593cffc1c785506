package vng.com.sdk

import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The SDK's entry for games: each member hands on to the SDK core (SdkCore), which must have been
 * started (GTSDK.INIT).
 */
object PASS {

    // Login and account

    // Payment

    // Social

    fun getProfileSocial(socialType: SocialType, listener: SocialListener<SocialUserInfo>) =
        SdkCore.instance.getProfile(socialType, listener)

    fun getFriendsSocial(type: GetFriendsSocialType, listener: SocialListener<List<SocialUserInfo>>) =
        SdkCore.instance.getFriends(type, listener)

    fun inviteFriends(type: InviteFriendsSocialType, listener: SocialListener<List<String>>) =
        SdkCore.instance.inviteFriends(type, listener)

    /**
     * Answers once the channel has shared: Facebook with its Sharer.Result, Instagram with the
     * shared image's URI as text.
     */
    fun <T> shareToSocial(shareType: ShareType, listener: SocialListener<T>) =
        SdkCore.instance.share(shareType, listener)

    // Analytics

    // Customer support, web pages, translate, store rating and permissions

}
