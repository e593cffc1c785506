package vng.com.sdk.internal.core.domain.remote.executors

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import kotlin.text.Regex
import kotlinx.coroutines.CancellationException

import okhttp3.Call
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response
import retrofit2.Retrofit

import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.BaseExecutor
import vng.com.sdk.internal.core.data.models.ErrorDetail
import vng.com.sdk.internal.core.data.models.ModelInfoImpl
import vng.com.sdk.internal.core.domain.remote.apiService.ApiService
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse
import vng.com.sdk.internal.core.domain.remote.responses.BaseResponse
import vng.com.sdk.internal.core.domain.remote.responses.ErrorResult
import vng.com.sdk.internal.core.domain.requests.ARequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.AnalyticsEvent
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.enums.ErrorItem
import vng.com.sdk.internal.core.enums.ErrorType
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.converter.SdkConverterFactory
import vng.com.sdk.internal.core.helper.extensions.isClassPresent
import vng.com.sdk.internal.core.helper.extensions.isNetworkAvailable
import vng.com.sdk.internal.core.helper.extensions.logException
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Universal API Executor with **per-request isolation** via OkHttp Tag.
 *
 * ──────────────────────────────────────────────────────
 * ✦ Each request gets its own:
 *   - OkHttp Call with unique ApiTag (executorId + requestId)
 *   - Timeout override
 *   - Custom interceptor
 * ──────────────────────────────────────────────────────
 *
 * Entities:
 * @param S Retrofit service interface - auto generated bridge
 * @param O Semantic model - data contract returned to the caller
 * @param R Response wrapper - must extend ApiResponse<O>
 * @param P Payload - request payload sent to the API
 * @param I Request model - extends ARequest<P> and contains:
 *   - `url`      : base endpoint (keyed by Retrofit.Builder.baseUrl)
 *   - `headers()`: HashMap of headers (lazy)
 *   - `timeout()`: HTTP timeout (in seconds)
 *
 * ──────────────────────────────────────────────────────
 * ✦ Usage:
 *
 * ```kotlin
 * val resource = executor.executeRequest(request)
 *
 * // To cancel a specific request:
 * executor.cancelRequest(myRequest)
 *
 * // To cancel all requests from this executor:
 * executor.cancelAll()
 * ```
 *
 * Requests are tagged using ApiTag(executorId, requestId) to enable isolation and targeted cancellation.
 */
abstract class ApiExecutor<S : ApiService, O, R : ApiResponse<O>, P, I : ARequest<*>> : BaseExecutor<O, I>() {

    override fun getExecutorName(): String {
        return javaClass.simpleName
    }

    /** Unique Executor ID to track request */
    private val executorId: String = UUID.randomUUID().toString()

    /** Track active request IDs for this executor */
    private val activeRequests = ConcurrentHashMap<I, String>()

    override suspend fun executeRequest(request: I): Resource<O> = Companion.executeRequest(this, request)

    /** Get the base url of the request @return the request's base url */
    open fun getRequestUrl(request: I): String {
        return request.getUrl()
    }

    /** Get your custom Executor for proper error handling @return your errorCodeType */
    open fun errorCodeType(): ErrorCodeType {
        return ErrorCodeType.UNKNOWN
    }

    /**
     * Cancel a specific request via its I instance
     */
    fun cancelRequest(request: I) {
        // Returns silently when the request is not currently running on this executor.
        val requestId = activeRequests[request] ?: return
        SdkLogger.warn(SdkLogger.LogTag.tag, "🛑 Cancelling specific request: $requestId")
        (getOrCreateClient().dispatcher.runningCalls() + getOrCreateClient().dispatcher.queuedCalls())
            .filter { it.request().tag(ApiTag::class.java)?.requestId == requestId }
            .forEach { it.cancel() }
        SdkLogger.info(SdkLogger.LogTag.tag, "🏁 End ${getExecutorName()}")
    }

    /**
     *  Cancel all in-flight calls that belong to this executor.
     *  This does NOT cancel calls from other executors.
     */
    override fun cancelAll() {
        super.cancelAll()
        SdkLogger.warn(SdkLogger.LogTag.tag, "🛑 Cancelling all active requests for executor: $executorId")
        (getOrCreateClient().dispatcher.runningCalls() + getOrCreateClient().dispatcher.queuedCalls())
            .filter {
                it.request().tag(ApiTag::class.java)?.executorId == executorId
            }
            .forEach { it.cancel() }
        SdkLogger.info(SdkLogger.LogTag.tag, "🏁 End ${getExecutorName()}")
    }

    /**
     * Convert a raw [Response] or [Throwable] into a custom [ErrorResult].
     */
    private fun buildErrorResult(
        response: Response<String>?,
        throwable: Throwable?
    ): ErrorResult {
        // 1. Get Result from HttpCode
        // 1.1. Default error
        var errorResult: ErrorResult = ErrorResult.Client(
            ErrorDetail(
                errorCode = ErrorCode.NETWORK_ERROR_CODE,
                errors = arrayOf(
                    ErrorItem(
                        errorType = ErrorType.Category.NETWORK
                    )
                )
            )
        )

        // Reading the error body with string() consumes it, and an OkHttp response body can be
        // read only once.
        val rawBody = (response?.body() ?: response?.errorBody()?.string())
        val code = response?.code() ?: 0

        // 1.2. From body
        val apiResult = rawBody?.takeIf { it.trim().isNotEmpty() }
            ?.let { parseError(it, code) }
            ?.takeIf { it is ErrorResult.Generic || it is ErrorResult.Server }

        // 1.3. Choose result
        if (apiResult != null) {
            errorResult = apiResult
        } else {
            // 2. From exception
            if (throwable is retrofit2.HttpException) {
                try {
                    val errorBody = throwable.response() as? Response<String>
                    // The recursive call passes a plain Exception rather than the HttpException,
                    // so the recursion stops after one level.
                    errorResult = buildErrorResult(errorBody, Exception(throwable.message))
                } catch (e: Exception) {
                    logException(e)
                }
            }
        }
        return errorResult
    }

    /**
     * Parses raw response body into a [ErrorResult] model.
     *
     * @param response The raw response string (usually JSON).
     * @return Parsed [ErrorResult] or null if parsing fails.
     */
    open fun parseError(response: String, httpCode: Int): ErrorResult? {
        return GsonUtils.fromJson(response, BaseResponse::class.java)
            ?.apply { this.setHttpCode(httpCode) }
            ?.toErrorResult(errorCodeType())
    }

    /**
     * Call the actual Retrofit service method to perform the HTTP request.
     *
     * Implementers should call the appropriate suspend function on [service]
     * using the provided [headers] and [payload], and return the resulting
     * Retrofit [Response] with the raw body as a String.
     *
     * @return Retrofit Response<String> containing HTTP status, body, and metadata.
     */
    abstract suspend fun callApi(service: S, header: HashMap<String, Any>, params: P): Response<String>

    /**
     * Payload to send up to server, Add your logic to build here
     */
    abstract fun buildPayload(request: I): P

    /**
     * Parse response body into custom model
     * Logic to parse here
     *
     * @return model to result to Resource
     */
    abstract fun parseData(response: String): R?

    /**
     * Get your Retrofit interface. Use this to build the ServiceApi.
     * @return Retrofit interface
     */
    abstract fun serviceClass(): Class<S>

    /**
     * Check if should log
     * @return if should log
     */
    open fun shouldLog(): Boolean {
        return true
    }

    companion object {

        private const val executorIdHeader = "X-Pass-Executor-Id"
        private const val requestIdHeader = "X-Pass-Request-Id"

        /**
         * Shared by every executor and base url; per-request settings are added through newBuilder
         * in createCall.
         */
        @Volatile
        private var client: OkHttpClient? = null

        // Cache these so that we can reuse across requests
        private val retrofitCache = ConcurrentHashMap<String, Retrofit>()
        private val serviceCache = ConcurrentHashMap<String, ApiService>()
        private val requestConfigs = ConcurrentHashMap<String, RequestConfig>()

        /** Interceptor for logging debug info */
        private val bodyLoggingInterceptor: HttpLoggingInterceptor by lazy {
            HttpLoggingInterceptor { logMessage(it) }.apply { level = HttpLoggingInterceptor.Level.BODY }
                .also { it.redactHeader("Authorization") }
        }

        private val headersLoggingInterceptor: HttpLoggingInterceptor by lazy {
            HttpLoggingInterceptor { logStatus(it) }.apply { level = HttpLoggingInterceptor.Level.HEADERS }
                .also { it.redactHeader("Authorization") }
        }

        // Call factory, which creates calls tagged with executorId and requestId
        private val callFactory = Call.Factory { request ->
            createCall(request)
        }

        private fun logMessage(msg: String) {
            SdkLogger.debug(SdkLogger.LogTag.tag, redactSecrets(msg))
        }

        private fun logStatus(msg: String) {
            SdkLogger.debug(SdkLogger.LogTag.tag, redactSecrets(msg))
        }

        private fun createCall(rawRequest: Request): Call {
            val executorId = rawRequest.header(executorIdHeader);
            val requestId =  rawRequest.header(requestIdHeader);
            val config = requestId?.let { requestConfigs[it] }
            // newBuilder shares the connection pool and dispatcher with the shared client, so
            // these per-request calls appear in the shared dispatcher's running and queued lists.
            val builder = getOrCreateClient().newBuilder()

            if (config != null) {
                // The request timeout, in seconds, is applied separately to connect, write and
                // read.
                builder.connectTimeout(config.timeout, TimeUnit.SECONDS)
                builder.writeTimeout(config.timeout, TimeUnit.SECONDS)
                builder.readTimeout(config.timeout, TimeUnit.SECONDS)
                config.interceptor?.let { builder.addInterceptor(it) }
            }
            // Logging requires debug mode and the logging interceptor class at runtime, and
            // requests with a config log only when shouldLog() was true.
            if (SdkCore.getInstance().isDebugMode && isClassPresent("okhttp3.logging.HttpLoggingInterceptor") && (config == null || config.isLog)) {
                try {
                    builder.addInterceptor(bodyLoggingInterceptor)
                    builder.addInterceptor(headersLoggingInterceptor)
                } catch (e: Exception) {
                    logException(e)
                }
            }
            // Tags the call's own request with its executor and request ids, which cancelRequest and
            // cancelAll find calls by. The ids come from the headers set in executeRequest; a request
            // built without both headers gets no ApiTag. The headers themselves are still sent.
            val taggedRequest = rawRequest.newBuilder()
            if (executorId != null && requestId != null) {
                taggedRequest.tag(ApiTag::class.java, ApiTag(executorId, requestId))
            }
            return builder.build().newCall(taggedRequest.build())
        }

        /**
         * Execute the full API call lifecycle with per-request configuration.
         *
         * This method wraps the core logic:
         * - Builds headers and payload
         * - Executes service call via Retrofit
         * - Parses response and handles errors
         * - Returns a standardized [Resource]
         */
        private suspend fun <S : ApiService, O, R : ApiResponse<O>, P, I : ARequest<*>> executeRequest(executor: ApiExecutor<S, O, R, P, I>, request: I): Resource<O> {
            // Clears the cancelled flag so a cancel from an earlier run does not mark this one as
            // cancelled.
            executor.setCancelled(false)

            if (!isNetworkAvailable()) {
                return Resource.NoNetwork
            }
            val requestId = UUID.randomUUID().toString()
            val config = RequestConfig(request.getTimeout(), request.getInterceptor(), executor.shouldLog())
            // "ExecutorImpl" is removed before "Executor", so "LoginExecutorImpl" becomes "Login"
            // rather than "LoginImpl".
            val executorName = executor.getExecutorName().replace("ExecutorImpl", "").replace("Executor", "")

            SdkLogger.debug(SdkLogger.LogTag.tag, "🧩 Executing $executorName request...")
            SdkLogger.debug(SdkLogger.LogTag.tag, "📦 Param[request]: ${GsonUtils.toJson(request)}")

            // Cache per baseUrl to reuse Retrofit instances
            val url = executor.getRequestUrl(request)

            // One Retrofit per base url. Retrofit's baseUrl throws if the url does not end with
            // "/".
            val retrofit = retrofitCache.getOrPut(url) {
                Retrofit.Builder()
                    .addConverterFactory(SdkConverterFactory.create(GsonUtils.gson()))
                    .baseUrl(url) // assume base url ends with "/"
                    .callFactory(callFactory)
                    .build()
            }


            // Cache the service per baseUrl + class
            val serviceKey = "${url}_${executor.serviceClass().name}"
            val service = serviceCache.getOrPut(serviceKey) { retrofit.create(executor.serviceClass()) } as S

            // Header
            val headers: HashMap<String, Any> = request.getLazyHeaders()
            // The ids are written into the map returned by getLazyHeaders and sent as ordinary
            // headers.
            headers[executorIdHeader] = executor.executorId
            headers[requestIdHeader] = requestId

            val payload = executor.buildPayload(request)
            var logContent = "\nStart $executorName request ----\n"
            logContent += "\t\tparam: ${GsonUtils.toJson(payload)}" + "\n"
            logContent += "\t\theader: ${formatHeaders(headers)}" + "\n"
            var resource: Resource<O>

            try {
                // The config must be stored before callApi runs, because createCall looks it
                // up by request id when Retrofit builds the call; without it the call keeps the
                // shared 60-second timeouts and gets no per-request interceptor.
                requestConfigs[requestId] = config
                // Keyed by the request instance, so two concurrent runs with equal requests share
                // one entry: the later put replaces the id and the first to finish removes it.
                executor.activeRequests[request] = requestId

                val response = executor.callApi(service, headers, payload)
                val rawBody = response.body()
                logContent += "\t\tresponse[${response.code()}]: $rawBody" + "\n"
                val apiResp = rawBody?.let { executor.parseData(it) }
                // Success needs both a 2xx HTTP status and isSuccessful() on the parsed body;
                // anything else goes through buildErrorResult.
                if (response.isSuccessful && apiResp?.isSuccessful() == true) {
                    var data = apiResp.getData() as O
                    (data as? ModelInfoImpl)?.setSource(AnalyticsEvent.AnalyticsEventGroup.SERVER)
                    resource = Resource.Success(
                        code = apiResp.code, message = apiResp.message.orEmpty(), data = data
                    )
                } else {
                    val errorResult: ErrorResult = executor.buildErrorResult(response, null)
                    // On a completed call, a Server result becomes ErrorResult and both Client and
                    // Generic become NetworkErrorResult.
                    resource = if (errorResult is ErrorResult.Server) {
                        Resource.ErrorResult(errorResult.errorDetail)
                    } else {
                        Resource.NetworkErrorResult(errorResult.errorDetail)
                    }
                }
            } catch (t: Throwable) {
                // A cancelled caller gets its cancellation, not an error result.
                if (t is CancellationException) throw t
                logContent += "\t\tERROR: ${t.message}" + "\n"
                val errorResult: ErrorResult = executor.buildErrorResult(null, t)
                // On a thrown error, only Client becomes NetworkErrorResult; Generic and Server
                // both become ErrorResult.
                resource = if (errorResult is ErrorResult.Client) {
                    Resource.NetworkErrorResult(errorResult.errorDetail)
                } else {
                    Resource.ErrorResult(errorResult.errorDetail)
                }
            } finally {
                // Removing the config and active entry in finally keeps both maps from growing
                // when callApi throws.
                requestConfigs.remove(requestId)
                executor.activeRequests.remove(request)
            }

            // This check runs after the call completes and replaces any result, including a
            // success, with a cancelled result.
            if (executor.isCancelled()) {
                logContent += "\t\tCANCEL\n"
                resource = Resource.CancelledResult()
            }

            logContent += "---- End $executorName request"
            if (executor.shouldLog()) {
                SdkLogger.debug(SdkLogger.LogTag.tag, redactSecrets(logContent))
            }

            SdkLogger.info(SdkLogger.LogTag.tag, "🏁 Finished executing with result: ${GsonUtils.toJson(resource)}")

            return resource
        }

        fun formatHeaders(headers: Map<String, Any>): String {
            // The key match ignores case, so "authorization" is also shown as "***".
            val redacted = headers.mapValues { (key, value) ->
                if (key.equals("Authorization", true)) "***" else value
            }
            return GsonUtils.toJson(redacted)
        }

        fun redactSecrets(msg: String): String {
            return msg
                .replace(
                    Regex("([?&](?:resumeToken|submitToken|state)=)[^&\\s]+"),
                    "$1<redacted>"
                )
                .replace(
                    Regex("(\"(?:resumeToken|submitToken|state)\"\\s*:\\s*\")[^\"]*(\")"),
                    "$1<redacted>$2"
                )
        }

        /**
         * Returns the shared [OkHttpClient] instance.
         */
        private fun getOrCreateClient(): OkHttpClient {
            // Double-checked locking; client is @Volatile so a thread that skips the lock sees a
            // fully built instance.
            return client ?: synchronized(this) {
                client ?: OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build()
                    .also { client = it }
            }
        }
    }

    /**
     * Tag attached to every OkHttp Call.
     * - executorId: identifies which ApiExecutor made the request
     * - requestId : identifies this specific invocation (for targeted cancel)
     */
    data class ApiTag(val executorId: String, val requestId: String)

    data class RequestConfig(val timeout: Long, val interceptor: Interceptor?, val isLog: Boolean)
}
