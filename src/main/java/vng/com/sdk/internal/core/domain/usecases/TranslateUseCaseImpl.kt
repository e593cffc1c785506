/*
 * Wraps the game info and the translation info in a translate request and returns whatever
 * Resource the free translate executor gives for it. A Success carries the translated text as a
 * String.
 */
package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.domain.remote.executors.FreeTranslateRemoteExecutor
import vng.com.sdk.internal.core.domain.requests.TranslateRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.TranslateUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.TranslateUseCaseParam

/**
 * Translates a text on the translate server; the result is the translated text.
 */
internal class TranslateUseCaseImpl(
    private val executor: FreeTranslateRemoteExecutor
) : TranslateUseCase() {

    override suspend fun buildRequest(useCaseParam: TranslateUseCaseParam) =
        TranslateRequest(useCaseParam.gameInfo, useCaseParam.info)

    override suspend fun executeRequest(request: TranslateRequest): Resource<String> =
        executor.executeRequest(request)
}
