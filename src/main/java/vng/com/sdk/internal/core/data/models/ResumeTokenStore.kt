package vng.com.sdk.internal.core.data.models

/**
 * A login resumed after a redirect (login directive): the resume token the login server gave,
 * and its state (save): the redirect's page while the login waits on it, then the state that
 * page handed back, which the token is exchanged with for the session. loggedOut marks a player
 * who logged out here since the last login.
 */
class ResumeTokenStore {

    class Token(val value: String)

    private var token: Token? = null
    private var state: String? = null

    @Volatile
    var loggedOut: Boolean = false

    /**
     * Keeps the resume token of a login directive.
     */
    fun saveToken(value: String) {
        token = Token(value)
    }

    fun token(): Token? = token

    /**
     * Keeps the redirect's page, or the state it handed back.
     */
    fun save(state: String) {
        this.state = state
    }

    fun stateId(): String? = state

    fun isLoggedOut(): Boolean = loggedOut

    /**
     * Forgets the token and the state.
     */
    fun clear() {
        token = null
        state = null
    }
}
