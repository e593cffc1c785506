package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.BuildConfig
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData
import vng.com.sdk.internal.core.domain.remote.executors.ApolloDiscoveryRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.ApolloDiscoveryRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloDiscoveryUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.DiscoveryUseCase

/**
 * Discovers Apollo for the signed-in user: the answer's discovery info opens the app inbox and
 * in-app message calls. Stopped (the app in the background), a discovery in flight ends cancelled
 * and none runs until it is started again; a new role cancels the one in flight too, as its answer
 * was for the old role.
 */
internal class DiscoveryUseCaseImpl(
    private val executor: ApolloDiscoveryRemoteExecutor
) : DiscoveryUseCase() {

    @Volatile
    private var stopped = false

    @Volatile
    private var gameContext: VGSDKGameContext? = null

    override fun setGameContext(gameContext: VGSDKGameContext) {
        if (gameContext != this.gameContext) executor.cancelAll()
        this.gameContext = gameContext
    }

    override fun startDiscovery() {
        stopped = false
    }

    override fun stopDiscovery() {
        stopped = true
        executor.cancelAll()
    }

    override suspend fun buildRequest(useCaseParam: ApolloDiscoveryUseCaseParam) = ApolloDiscoveryRequest(
        issuedAt = (System.currentTimeMillis() / 1000).toString(),
        accessToken = useCaseParam.userInfo.sessionId,
        gameId = useCaseParam.gameInfo.gameId,
        sdkVersion = "${BuildConfig.VERSION_NAME}.${BuildConfig.VERSION_CODE}",
        deviceOs = "android",
        deviceId = useCaseParam.deviceId,
        userId = useCaseParam.userInfo.userId,
        lang = useCaseParam.lang,
        isInAppMessage = useCaseParam.isInAppMessage,
        gameInfo = useCaseParam.gameInfo
    )

    override suspend fun executeRequest(request: ApolloDiscoveryRequest): Resource<ApolloDiscoveryData> =
        if (stopped) Resource.CancelledResult() else executor.executeRequest(request)
}
