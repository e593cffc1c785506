/*
 * Turns a nullable login directive plus the guest flag into one of three outcomes: enter the game,
 * show protection, or open the form with a redirect URI.
 */
package vng.com.sdk.internal.core.domain.remote.responses

sealed class DirectiveResult {
    data object EnterGame : DirectiveResult()
    data object ShowProtect : DirectiveResult()
    data class OpenDcForm(val redirectUri: String) : DirectiveResult()

    companion object {
        // Guests forced into protection first; otherwise a non-empty redirect opens the form.
        fun fromDirective(directive: LoginDirective?, isGuest: Boolean): DirectiveResult {
            if (directive == null) return EnterGame

            // Non-guests with forceProtect set skip this and fall through to the redirect check.
            if (isGuest && directive.forceProtect) {
                return ShowProtect
            }

            val redirectUri = directive.redirectUri
            if (!redirectUri.isNullOrEmpty()) {
                return OpenDcForm(redirectUri)
            }

            return EnterGame
        }
    }
}
