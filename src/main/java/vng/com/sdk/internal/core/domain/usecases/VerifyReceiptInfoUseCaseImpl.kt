/*
 * Passes the game info and the param's params map, as a receipt info request, to the network
 * executor and returns its Resource unchanged. A Success holds the ReceiptInfo the payment server
 * answered.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.domain.remote.executors.NetworkExecutor
import vng.com.sdk.internal.core.domain.requests.ReceiptInfoRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.VerifyReceiptInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.VerifyReceiptInfoUseCaseParam

/**
 * Has the payment server verify a store receipt against its order.
 */
internal class VerifyReceiptInfoUseCaseImpl(
    private val executor: NetworkExecutor
) : VerifyReceiptInfoUseCase() {

    /**
     * The params map is handed over as given; nothing is added or signed here.
     */
    override suspend fun buildRequest(useCaseParam: VerifyReceiptInfoUseCaseParam) =
        ReceiptInfoRequest(useCaseParam.gameInfo, useCaseParam.params)

    override suspend fun executeRequest(request: ReceiptInfoRequest): Resource<ReceiptInfo> =
        executor.executeRequest(request)
}
