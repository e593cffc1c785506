/*
 * Pulls the state query value out of a deep link whose scheme matches the game id,
 * case-insensitively, and returns null when any check fails.
 */
package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk

internal object GameDeepLinkParser {

    fun extractState(url: String, gameId: String): String? {
        if (url.isBlank()) return null

        val expectedScheme = gameId
        val schemeEndIndex = url.indexOf("://")
        if (schemeEndIndex < 0) return null

        val scheme = url.substring(0, schemeEndIndex)
        if (!scheme.equals(expectedScheme, ignoreCase = true)) return null

        val queryStartIndex = url.indexOf('?', schemeEndIndex)
        if (queryStartIndex < 0) return null

        url.substring(queryStartIndex + 1)
            .split('&')
            .forEach { param ->
                val parts = param.split('=', limit = 2)
                if (parts.size != 2) return@forEach
                if (parts[0] == "state") {
                    return parts[1].takeIf { it.isNotEmpty() }
                }
            }

        return null
    }
}
