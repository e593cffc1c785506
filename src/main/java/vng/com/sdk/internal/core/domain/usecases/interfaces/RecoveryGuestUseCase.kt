/*
 * Binds the generic UseCase base to RecoveryGuest, a string-keyed map, RecoveryGuestRequest and
 * RecoveryGuestUseCaseParam, so subclasses inherit the base contract unchanged.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.RecoveryGuest
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.RecoveryGuestRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * A call with no repositories compiles, since vararg allows zero arguments.
 */
internal abstract class RecoveryGuestUseCase (vararg override var repositories: Repository) :
    UseCase<RecoveryGuest, HashMap<String,Any>, RecoveryGuestRequest, RecoveryGuestUseCaseParam>(*repositories)
