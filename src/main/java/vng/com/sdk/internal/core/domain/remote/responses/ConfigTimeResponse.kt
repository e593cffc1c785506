package vng.com.sdk.internal.core.domain.remote.responses

/**
 * Answer of the config time: the envelope's `time`, the server's clock in milliseconds.
 */
class ConfigTimeResponse : BaseResponse<Long>() {

    override fun getData(): Long = time

    override fun hasData(): Boolean = time > 0
}
