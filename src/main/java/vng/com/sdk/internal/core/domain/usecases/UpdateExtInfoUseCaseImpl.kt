/*
 * Builds a signed update request. The user's registration values are copied into a new map, and
 * the game id, user id, session id and a timestamp are added, along with a signature over those
 * four. The extended info repository then sends the request.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.domain.repositories.ExtInfoRepository
import vng.com.sdk.internal.core.domain.requests.UpdateExtInfoRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateExtInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateExtInfoUseCaseParam
import vng.com.sdk.internal.core.helper.extensions.timestamp
import vng.com.sdk.internal.core.helper.SignatureHelper

/**
 * Stores the registration info the login server asked of the signed-in user: the values under
 * their names, beside the user's session, signed.
 */
internal class UpdateExtInfoUseCaseImpl(
    private val repository: ExtInfoRepository
) : UpdateExtInfoUseCase(repository) {

    override suspend fun buildRequest(useCaseParam: UpdateExtInfoUseCaseParam): UpdateExtInfoRequest {
        // Missing ids become empty strings, so they are still signed and sent rather than left
        // null.
        val gameId = useCaseParam.gameInfo.gameId ?: ""
        val userId = useCaseParam.userInfo.userId ?: ""
        val sessionId = useCaseParam.userInfo.sessionId ?: ""
        val timeStamp = timestamp()
        // The copy leaves the caller's values map untouched. Because the five keys are written
        // after the copy, a value named gameID, userID, sessionID, timestamp or sig is
        // overwritten.
        val params = HashMap<String, Any?>(useCaseParam.values)
        params["gameID"] = gameId
        params["userID"] = userId
        params["sessionID"] = sessionId
        params["timestamp"] = timeStamp
        params["sig"] = SignatureHelper.sign(gameId, userId, sessionId, timeStamp)
        return UpdateExtInfoRequest(useCaseParam.gameInfo, params)
    }

    override suspend fun executeRequest(request: UpdateExtInfoRequest): Resource<ExtInfo> =
        repository.updateExtInfo(request)
}
