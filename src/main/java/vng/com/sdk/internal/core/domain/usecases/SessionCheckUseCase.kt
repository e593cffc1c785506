package vng.com.sdk.internal.core.domain.usecases

/**
 * Whether a login's session is the one a resume token's state already stands for (the login was
 * resumed after a redirect), so it is not processed twice.
 */
internal object SessionCheckUseCase {

    fun isSameSession(stateId: String?, sessionId: String?): Boolean =
        !stateId.isNullOrEmpty() && stateId == sessionId
}
