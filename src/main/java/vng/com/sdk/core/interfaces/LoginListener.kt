package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

/**
 * Result of a login. error may be null when the flow ends without a cause.
 */
interface LoginListener {
    fun onSuccess(userInfo: UserInfo)
    fun onFail(error: Error?)
}
