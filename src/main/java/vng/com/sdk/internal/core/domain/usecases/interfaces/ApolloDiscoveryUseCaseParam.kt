package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.ApolloDiscoveryRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The signed-in user to discover Apollo for, on this device and in this language; isInAppMessage
 * when it is for in-app messages rather than the app inbox.
 */
internal data class ApolloDiscoveryUseCaseParam(
    val gameInfo: GameInfo,
    val userInfo: UserInfo,
    val deviceId: String?,
    val lang: String?,
    val isInAppMessage: Boolean = true
) : UseCaseParam<ApolloDiscoveryRequest>()
