package vng.com.sdk.internal.core.ui

import android.content.Context
import vng.com.sdk.R
import vng.com.sdk.internal.core.domain.resources.Resource

/**
 * What a form screen shows the player for a result that is no success: the message to give, the
 * server's error ("message [code]"), or the network notice; null for a success.
 */
fun Resource<*>.failureMessage(context: Context): String? = when (this) {
    is Resource.Success -> null
    is Resource.Message -> message
    is Resource.ErrorResult -> error.toMessage()
    is Resource.NetworkErrorResult -> error.toMessage()
    is Resource.TimeoutResult -> error.toMessage()
    is Resource.CancelledResult -> null
    Resource.NoNetwork -> context.getString(R.string.networkErrorMessage)
}
