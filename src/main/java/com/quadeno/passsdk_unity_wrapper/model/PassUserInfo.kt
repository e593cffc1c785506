package com.quadeno.passsdk_unity_wrapper.model

import vng.com.sdk.core.data.models.UserInfo

/**
 * A null userInfo yields empty strings, loginType 0 and protectedStatus false.
 */
class PassUserInfo(userInfo: UserInfo?) {
    val userId: String
    val displayName: String
    val loginType: Int
    val sessionId: String
    val socialId: String
    val oauthen: String
    val protectedStatus: Boolean
    val email: String
    val loginTypeString: String

    init {
        userId = userInfo?.userId ?: ""
        displayName = userInfo?.accountName ?: ""
        // loginType holds the numeric type. The channel code goes to loginTypeString instead.
        loginType = userInfo?.loginType?.value ?: 0
        sessionId = userInfo?.sessionId ?: ""
        socialId = userInfo?.socialID ?: ""
        oauthen = userInfo?.oauthen ?: ""
        // protectedStatus is read from map.
        protectedStatus = userInfo?.map ?: false

        email = userInfo?.emailInternal ?: ""
        loginTypeString = userInfo?.loginTypeForTracking() ?: ""
    }
}
