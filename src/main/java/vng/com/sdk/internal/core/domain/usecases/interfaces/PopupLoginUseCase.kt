/*
 * Binds the generic UseCase base to PopupLogin, a string-keyed map, PopupLoginRequest and
 * PopupLoginUseCaseParam, adding no members of its own.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.PopupLoginRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * The repositories are forwarded in the given order to the base constructor through the spread
 * operator.
 */
internal abstract class PopupLoginUseCase (vararg override var repositories: Repository) :
    UseCase<PopupLogin, HashMap<String,Any>, PopupLoginRequest, PopupLoginUseCaseParam>(*repositories)
