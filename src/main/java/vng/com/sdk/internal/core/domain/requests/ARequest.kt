/*
 * Holds a request's payload and headers. Each is built on first demand by the subclass's
 * createPayload or createHeaders and then cached. The setters replace the cached value, and the
 * plain getters return whatever is cached, which may be null.
 */
package vng.com.sdk.internal.core.domain.requests

import okhttp3.Interceptor
import vng.com.sdk.internal.core.data.models.ModelInfoImpl

abstract class ARequest<P : Any> : ModelInfoImpl() {

    private var payload: P? = null

    private var headers: HashMap<String, Any>? = null

    abstract fun getInterceptor(): Interceptor?

    abstract fun getTimeout(): Long

    abstract fun getUrl(): String

    abstract fun createPayload(): P

    abstract fun createHeaders(): HashMap<String, Any>

    fun setPayload(payload: P) {
        this.payload = payload
    }

    fun getHeaders(): HashMap<String, Any>? {
        return headers
    }

    fun getPayload(): P? {
        return payload
    }

    /**
     * Builds the headers only once. After setHeaders(null), the next call rebuilds them.
     */
    fun getLazyHeaders(): HashMap<String, Any> {
        val headers = headers ?: createHeaders()
        this.headers = headers
        return headers
    }

    fun getLazyPayload(): P {
        val payload = payload ?: createPayload()
        this.payload = payload
        return payload
    }

    fun setHeaders(headers: HashMap<String, Any>?) {
        this.headers = headers
    }

}
