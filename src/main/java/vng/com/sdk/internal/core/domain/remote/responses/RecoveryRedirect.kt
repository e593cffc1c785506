package vng.com.sdk.internal.core.domain.remote.responses

/**
 * A redirect the server asks for after a guest recovery, as LoginDirective does after a login.
 */
data class RecoveryRedirect(
    val forceProtect: Boolean,
    val redirectUri: String,
    val resumeToken: String?
)
