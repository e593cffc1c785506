package vng.com.sdk.internal.core.social

import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * One social channel the SDK runs itself.
 */
internal interface SocialHandler {

    /**
     * Whether the channel can run in this game (its settings and library are in place), and why
     * not.
     */
    fun validate(): Pair<Boolean, String>

    /**
     * Runs action; listener gets its outcome: the signed-in player's SocialUserInfo (LOGIN,
     * GET_PROFILE), a List of SocialUserInfo (GET_FRIENDS), the List of invited ids
     * (INVITE_FRIENDS), the channel's share result (SHARE_TO_SOCIAL), or nothing (SIGN_OUT).
     */
    fun perform(action: SocialAction, listener: SocialListener<Any?>? = null)
}
