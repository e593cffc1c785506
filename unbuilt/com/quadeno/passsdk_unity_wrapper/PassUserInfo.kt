package com.quadeno.passsdk_unity_wrapper

import vng.com.gtsdk.core.model.UserInfo

/**
 * A null userInfo yields empty strings, loginType 0, lastUpdateSession 0.0 and protectedStatus
 * false.
 */
class PassUserInfo(userInfo: UserInfo?) {
    val userId: String
    val displayName: String
    val loginType: Int
    val sessionId: String
    val socialId: String
    val oauthen: String
    val lastUpdateSession: Double
    val protectedStatus: Boolean
    val email: String
    val loginTypeWithCountryCode: String
    val loginTypeString: String

    init {
        userId = userInfo?.userId ?: ""
        displayName = userInfo?.displayName ?: ""
        // loginType holds the numeric type. The string field loginType goes to loginTypeString
        // instead.
        loginType = userInfo?.type ?: 0
        sessionId = userInfo?.sessionId ?: ""
        socialId = userInfo?.socialId ?: ""
        oauthen = userInfo?.oauthen ?: ""
        lastUpdateSession = userInfo?.lastupdateSession ?: 0.0
        // protectedStatus is read from map.
        protectedStatus = userInfo?.map ?: false

        email = userInfo?.email ?: ""
        // Comes from loginCodeType, not loginType.
        loginTypeWithCountryCode = userInfo?.loginCodeType ?: ""
        loginTypeString = userInfo?.loginType ?: ""
    }
}
