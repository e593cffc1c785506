/*
 * Gives requests an equality that treats two as the same call when the subclass's isSameRequest
 * matches and their stamped times are at most five minutes apart. Each comparison is logged.
 * setRequestTime should be called before comparing, or the window is measured from 0.
 */
package vng.com.sdk.internal.core.domain.requests

import kotlin.math.abs
import vng.com.sdk.internal.core.helper.SdkLogger

internal abstract class AMutexRequest<P : Any> : BaseRequest<P>() {
    /**
     * Stays 0 until setRequestTime is called.
     */
    private var requestTime: Long = 0

    fun setRequestTime(requestingTime: Long) {
        this.requestTime = requestingTime
    }

    override fun equals(other: Any?): Boolean {
        val isSameRequest = other is AMutexRequest<*> && isSameRequest(other)
        // Request times count as the same within 5 minutes
        val isSameRequestTime =
            other is AMutexRequest<*> && abs(other.requestTime - requestTime) <= 300000L

        SdkLogger.log(
            message = javaClass.simpleName + ": " + (if (isSameRequest) "same" else "diff") + " request, " + (if (isSameRequestTime) "same" else "diff") + " request time",
            tag = SdkLogger.LogTag.tag
        )
        return isSameRequest && isSameRequestTime
    }

    abstract override fun hashCode(): Int

    abstract fun isSameRequest(other: AMutexRequest<*>): Boolean
}
