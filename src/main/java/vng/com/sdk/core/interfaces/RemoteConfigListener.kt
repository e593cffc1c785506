package vng.com.sdk.core.interfaces

/**
 * configInfo maps each remote config key to its value as text; onFail gives no cause.
 */
interface RemoteConfigListener {
    fun onSuccess(configInfo: Map<*, *>)
    fun onFail()
}
