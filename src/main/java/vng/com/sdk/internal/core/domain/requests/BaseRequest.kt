package vng.com.sdk.internal.core.domain.requests

import okhttp3.Interceptor

/**
 * A request with the usual settings: no interceptor of its own, the 60-second timeout of the
 * shared client, and no headers.
 */
internal abstract class BaseRequest<P : Any> : ARequest<P>() {

    override fun getInterceptor(): Interceptor? = null

    override fun getTimeout(): Long = 60

    override fun createHeaders(): HashMap<String, Any> = hashMapOf()
}
