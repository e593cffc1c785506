package vng.com.sdk.internal.core.analytic

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The device and install parameters (game id, Firebase and AppsFlyer ids, device info, ...) that
 * the SDK gathers once it starts; every data platform log carries them (see dispatchParams).
 */
@Singleton
class AnalyticContext @Inject constructor() {

    private val params = HashMap<String, Any>()

    /**
     * Null values are left out; a key given again takes the new value.
     */
    @Synchronized
    fun update(values: Map<String, Any?>) {
        for ((key, value) in values) {
            if (value != null) params[key] = value
        }
    }

    @Synchronized
    fun params(): HashMap<String, Any> = HashMap(params)
}
