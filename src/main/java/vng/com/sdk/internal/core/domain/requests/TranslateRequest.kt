package vng.com.sdk.internal.core.domain.requests

import android.net.Uri
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.TranslationInfo

/**
 * A free translate of a text: a GET of the translate server's "free" page, whose answer is an
 * array of [translated, original] segments under its first entry (object_path "0"), joined by
 * their first element (result_path "0"). An empty toLanguage lets the server choose.
 */
internal class TranslateRequest(
    @Transient private val gameInfo: GameInfo,
    val info: TranslationInfo
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.translate

    override fun createPayload(): HashMap<String, Any?> {
        val url = Uri.parse(gameInfo.baseUrls.translate + "free").buildUpon()
            .appendQueryParameter("tl", info.toLanguage)
            .appendQueryParameter("q", info.text)
            .build().toString()
        return hashMapOf("url" to url, "object_path" to "0", "result_path" to "0")
    }
}
