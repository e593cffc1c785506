/*
 * Flattens the SDK user record into non-null fields. Missing strings become empty, loginType
 * becomes 0, lastUpdateSession 0.0 and protectedStatus false, so a null userInfo yields an
 * all-default object.
 */
package com.quadeno.passsdk_unity_wrapper.model

import vng.com.sdk.core.data.models.UserInfo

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
        displayName = userInfo?.accountName ?: ""
        // loginType holds the numeric type. The channel code goes to loginTypeString instead.
        loginType = userInfo?.loginType?.value ?: 0
        sessionId = userInfo?.sessionId ?: ""
        socialId = userInfo?.socialID ?: ""
        oauthen = userInfo?.oauthen ?: ""
        lastUpdateSession = userInfo?.lastupdateSession ?: 0.0
        // protectedStatus is read from the record's map property.
        protectedStatus = userInfo?.map ?: false

        email = userInfo?.emailInternal ?: ""
        // The country-qualified login type comes from loginCodeType.
        loginTypeWithCountryCode = userInfo?.loginCodeType ?: ""
        // loginTypeForTracking is called only when userInfo is non-null.
        loginTypeString = userInfo?.loginTypeForTracking() ?: ""
    }
}
