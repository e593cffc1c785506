package vng.com.sdk.internal.core.domain.requests

import vng.com.sdk.internal.core.data.models.GameInfo

/**
 * Registers a reward on the payment server with the params the reward flow built and signed.
 */
internal class RewardRegistrationRequest(
    @Transient private val gameInfo: GameInfo,
    val params: HashMap<String, Any?>
) : BaseRequest<HashMap<String, Any?>>() {

    override fun getUrl(): String = gameInfo.baseUrls.payment

    override fun createPayload(): HashMap<String, Any?> = params
}
