/*
 * Copies a social user's ID, name, email, birthday, gender and avatar URL into private strings.
 * Each field becomes empty when the source or that field is null.
 */
package com.quadeno.passsdk_unity_wrapper.model

import vng.com.sdk.core.data.models.SocialUserInfo

class PassSocialProfile(socialUserInfo: SocialUserInfo?) {
    private val userId: String
    private val name: String
    private val email: String
    private val birthday: String
    private val gender: String
    private val avatarUrl: String

    init {
        userId = socialUserInfo?.userID ?: ""
        name = socialUserInfo?.name ?: ""
        email = socialUserInfo?.email ?: ""
        birthday = socialUserInfo?.birthday ?: ""
        gender = socialUserInfo?.gender ?: ""
        avatarUrl = socialUserInfo?.avatarImageURL ?: ""
    }
}
