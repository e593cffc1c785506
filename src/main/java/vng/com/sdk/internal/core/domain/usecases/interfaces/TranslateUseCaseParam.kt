package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.domain.requests.TranslateRequest
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * A text to translate, and the language to translate it into.
 */
internal data class TranslateUseCaseParam(
    val gameInfo: GameInfo,
    val info: TranslationInfo
) : UseCaseParam<TranslateRequest>()
