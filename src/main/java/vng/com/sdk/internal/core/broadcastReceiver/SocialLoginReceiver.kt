/*
 * Keeps one listener of whichever of the four kinds was set last, since each setListener overload
 * replaces the previous one. onReceive picks the hook by the listener's runtime type. It returns
 * true for every LoginResult payload, even when no listener is set.
 */
package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.BindAccountListener
import vng.com.sdk.core.interfaces.LoginListener
import vng.com.sdk.core.interfaces.ManageAccountListener
import vng.com.sdk.core.interfaces.SwitchAccountListener

/**
 * Login, bind, switch and account-management results ("login_social"). Payload data: a
 * LoginResult. A user is a success (onSuccess, onBoundAccountSuccess or onSwitchAccountSuccess);
 * without one the flow ended: LoginListener.onFail with the error (null when closed), the others
 * onClose.
 */
class SocialLoginReceiver(key: String) : AppEventReceiver(key) {

    /**
     * Typed Any so one field can hold four unrelated interfaces; the when in onReceive tells them
     * apart, and a null listener matches no branch, so the result is dropped.
     */
    private var listener: Any? = null

    fun setListener(listener: LoginListener) {
        this.listener = listener
    }

    fun setListener(listener: BindAccountListener) {
        this.listener = listener
    }

    fun setListener(listener: SwitchAccountListener) {
        this.listener = listener
    }

    fun setListener(listener: ManageAccountListener) {
        this.listener = listener
    }

    override fun onReceive(payload: BroadcastPayload): Boolean {
        // Data that is not a LoginResult returns false.
        val result = payload.data as? LoginResult ?: return false
        val user = result.userInfo
        // Branch order matters: a listener implementing several interfaces gets only the first
        // match, with LoginListener checked ahead of ManageAccountListener.
        when (val listener = listener) {
            is LoginListener ->
                if (user != null) listener.onSuccess(user)
                else listener.onFail(result.error?.let { Error(it) })
            is ManageAccountListener -> when {
                // No user means closed whatever isSwitchAccount says; with a user, the flag picks
                // switch over bound.
                user == null -> listener.onClose()
                result.isSwitchAccount -> listener.onSwitchAccountSuccess(user)
                else -> listener.onBoundAccountSuccess(user)
            }
            is BindAccountListener ->
                if (user != null) listener.onBoundAccountSuccess(user) else listener.onClose()
            is SwitchAccountListener ->
                if (user != null) listener.onSwitchAccountSuccess(user) else listener.onClose()
        }
        return true
    }
}
