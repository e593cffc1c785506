/*
 * Fixes UseCase to a String result from a TranslateRequest and TranslateUseCaseParam.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.TranslateRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Adds no members of its own beyond the overridden repositories.
 */
internal abstract class TranslateUseCase(
    vararg override var repositories: Repository
) : UseCase<String, HashMap<String, Any>, TranslateRequest, TranslateUseCaseParam>(*repositories)
