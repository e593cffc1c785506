package vng.com.sdk.internal.core.helper.extensions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.StringRes

@Volatile
private var resourceContext: Context? = null

/**
 * Sets the context [ResourceExtensions] reads the SDK's resources from: the SDK's own context,
 * whose configuration (font scale, locale) the SDK has set. Calling it again replaces it.
 */
fun configureContext(context: Context) {
    resourceContext = context
}

/**
 * The active network's transport: "wifi", "mobile", "ethernet", "other", or "none" when there is
 * no active network.
 */
fun Context.networkType(): String {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.typeName?.lowercase() ?: "none"
    }
    val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return "none"
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
        else -> "other"
    }
}

/**
 * Whether the device has an active network, asked of the context given to [configureContext].
 * Before that call there is nothing to ask, and the answer is true: the request is tried.
 */
fun isNetworkAvailable(): Boolean {
    val context = resourceContext ?: return true
    return context.networkType() != "none"
}

object ResourceExtensions {

    /**
     * A string of the SDK's resources, read through the context given to [configureContext].
     */
    fun getString(@StringRes id: Int): String =
        checkNotNull(resourceContext) { "configureContext has not been called" }.getString(id)

    fun isBlankText(text: CharSequence?): Boolean = text.isNullOrBlank()
}
