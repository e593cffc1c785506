/*
 * Binds the generic UseCase base for the help use case through its no-argument constructor, so no
 * repositories are passed.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.requests.AIHelpRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * The param type is itself generic, parameterised here with AIHelpRequest.
 */
internal abstract class AIHelpUseCase
    : UseCase<String, HashMap<String,Any>, AIHelpRequest, AIHelpUseCaseParam<AIHelpRequest>>()
