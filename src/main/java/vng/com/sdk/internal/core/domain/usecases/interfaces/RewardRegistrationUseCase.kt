/*
 * Binds the generic UseCase base to a plain String, a string-keyed map, RewardRegistrationRequest
 * and RewardRegistrationUseCaseParam, with no members added.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.RewardRegistrationRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class RewardRegistrationUseCase (vararg override var repositories: Repository) :
    UseCase<String, HashMap<String,Any>, RewardRegistrationRequest, RewardRegistrationUseCaseParam>(*repositories)
