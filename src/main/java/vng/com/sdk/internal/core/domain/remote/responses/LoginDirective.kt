/*
 * Carries the login instructions that DirectiveResult.fromDirective branches on; toString prints
 * all three fields, including the token.
 */
package vng.com.sdk.internal.core.domain.remote.responses

data class LoginDirective(
    val forceProtect: Boolean,
    val redirectUri: String?,
    val resumeToken: String?
) {
    override fun toString(): String {
        return "VGSDKLoginDirective(forceProtect=$forceProtect, redirectUri=$redirectUri, resumeToken=$resumeToken)"
    }
}
