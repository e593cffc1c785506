package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ReceiptInfoRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Fixes UseCase to a ReceiptInfo result with ReceiptInfoRequest and
 * VerifyReceiptInfoUseCaseParam.
 */
internal abstract class VerifyReceiptInfoUseCase(
        vararg override var repositories: Repository
) : UseCase<ReceiptInfo, HashMap<String, Any>, ReceiptInfoRequest, VerifyReceiptInfoUseCaseParam>(*repositories)
