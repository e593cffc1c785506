/*
 * Holds the game id that deep-link schemes are checked against and exposes the injected resume
 * token store to the fragment.
 */
package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk

import androidx.lifecycle.SavedStateHandle
import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.ResumeTokenStore
import vng.com.sdk.internal.core.ui.base.BaseViewModel

class VgsdkViewModel @Inject constructor(
    vgsdkResumeTokenStore: ResumeTokenStore
) : BaseViewModel() {
    val resumeTokenStore: ResumeTokenStore = vgsdkResumeTokenStore
    /**
     * Starts empty and is set by the fragment from its arguments before any link is checked.
     */
    private var currentGameId: String = ""
    val gameId: String
        get() = currentGameId
    override fun isRetained(): Boolean = false

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
    }

    /**
     * Delegates to GameDeepLinkParser with the current game id, so the result depends on setGameId
     * having run first.
     */
    fun extractStateFromUrl(url: String): String? {
        return GameDeepLinkParser.extractState(url, gameId)
    }

    fun setGameId(gameId: String) {
        this.currentGameId = gameId
    }
}
