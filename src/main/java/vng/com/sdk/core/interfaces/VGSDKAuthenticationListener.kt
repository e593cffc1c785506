package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

/**
 * Result of a quick-auth flow; the same two outcomes as LoginListener.
 */
interface VGSDKAuthenticationListener {
    fun onSuccess(userInfo: UserInfo)
    fun onFail(error: Error?)
}
