/*
 * Fetches a translation from a URL taken from params and wraps the raw reply, together with two
 * path strings, in FreeTranslateResponse. requestFreeTranslate stores object_path and result_path
 * on the executor before calling the service, and parseData reads those fields. callApi must
 * therefore run on the same instance before parseData.
 */
package vng.com.sdk.internal.core.data.remote.executors

import retrofit2.Response
import vng.com.sdk.internal.core.domain.remote.apiService.TranslateApiService
import vng.com.sdk.internal.core.domain.remote.executors.FreeTranslateRemoteExecutor
import vng.com.sdk.internal.core.domain.remote.responses.FreeTranslateResponse

open class FreeTranslateExecutorImpl : FreeTranslateRemoteExecutor() {
    /**
     * Stays empty until requestFreeTranslate sets it.
     */
    private var resultPath: String = ""
    private var objectPath: String = ""

    override fun serviceClass() = TranslateApiService::class.java

    companion object {
        suspend fun requestFreeTranslate(
            impl: FreeTranslateExecutorImpl,
            service: TranslateApiService,
            header: HashMap<String, Any>,
            params: HashMap<String, Any>
        ): Response<String> {
            // as? gives null when the key is absent or holds a non-String value, and that null
            // goes on to freeTranslate.
            val url = params["url"] as? String
            // Paths are kept for reading the translated text out of the response.
            impl.objectPath = params["object_path"].toString()
            // For a missing key, toString() stores the text "null", not an empty string.
            impl.resultPath = params["result_path"].toString()
            return service.freeTranslate(url)
        }
    }

    override suspend fun callApi(
        service: TranslateApiService,
        header: HashMap<String, Any>,
        params: HashMap<String, Any>
    ): Response<String> = requestFreeTranslate(this, service, header, params)

    override fun parseData(response: String): FreeTranslateResponse? {
        return FreeTranslateResponse(response, objectPath, resultPath)
    }
}
