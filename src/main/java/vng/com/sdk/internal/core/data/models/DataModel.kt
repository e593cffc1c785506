package vng.com.sdk.internal.core.data.models

import java.util.UUID
import javax.inject.Inject

/**
 * One run of the login flow, as its analytics see it: an id shared by the flow's events (ruid),
 * how the login screen was opened, and extra parameters the flow tracks with.
 */
class DataModel @Inject constructor() {

    var ruid: String = UUID.randomUUID().toString()
        private set

    private var loginMode: LoginMode? = null

    private var extras: Map<String, String> = emptyMap()

    /**
     * Starts a new flow: a new id, no mode, no extras.
     */
    fun reset() {
        ruid = UUID.randomUUID().toString()
        loginMode = null
        extras = emptyMap()
    }

    /**
     * The extra parameters of the flow's events; null for none.
     */
    fun trackAnalytics(extras: Map<String, String>?) {
        this.extras = extras ?: emptyMap()
    }

    fun setLoginMode(loginMode: LoginMode) {
        this.loginMode = loginMode
    }

    /**
     * The parameters every event of the flow carries.
     */
    fun params(): HashMap<String, String> = HashMap(extras).apply {
        put("ruid", ruid)
        loginMode?.let { put("login_mode", LoginTrigger.of(it).trackingValue) }
    }
}
