package vng.com.sdk.core.interfaces

import vng.com.sdk.core.data.models.UserInfo

/**
 * onClose also comes at once when no user is signed in.
 */
interface BindAccountListener {
    fun onClose()
    fun onBoundAccountSuccess(userInfo: UserInfo)
}
