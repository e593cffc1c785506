package vng.com.sdk.internal.core.domain.remote.apiService

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The translate server (GameInfo.baseUrls.translate). The free translate is a GET of a whole URL
 * the request builds.
 */
interface TranslateApiService : ApiService {

    @GET
    suspend fun freeTranslate(@Url url: String?): Response<String>
}
