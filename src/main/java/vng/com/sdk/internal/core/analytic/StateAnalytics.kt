package vng.com.sdk.internal.core.analytic

import vng.com.sdk.VGSDKAnalytics

/**
 * Analytics of a login resumed after a redirect (login directive).
 */
object StateAnalytics {

    /**
     * The login went on with the state the redirect page handed back.
     */
    fun logState(stateId: String) {
        VGSDKAnalytics.miscCustomEvent("sdk_login_resume_state", mapOf("state" to stateId))
    }
}
