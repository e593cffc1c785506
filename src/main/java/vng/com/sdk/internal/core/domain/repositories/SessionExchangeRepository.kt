/*
 * Declares one suspend call that exchanges a session through a VGSDKExchangeSessionRequest. The
 * Resource may carry a null UserInfo, so callers must handle that case.
 */
package vng.com.sdk.internal.core.domain.repositories

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.repositories.BaseRepository
import vng.com.sdk.internal.core.domain.requests.VGSDKExchangeSessionRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal abstract class SessionExchangeRepository : BaseRepository() {
    abstract suspend fun exchangeSession(request: VGSDKExchangeSessionRequest): Resource<UserInfo?>
}
