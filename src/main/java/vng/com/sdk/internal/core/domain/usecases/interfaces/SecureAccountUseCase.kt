/*
 * Binds the generic UseCase base to SecureAccount, a string-keyed map, SecureRequest and
 * SecureAccountUseCaseParam; the request type name does not follow the class name.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.SecureAccount
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.SecureRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class SecureAccountUseCase (vararg override var repositories: Repository) :
    UseCase<SecureAccount, HashMap<String,Any>, SecureRequest, SecureAccountUseCaseParam>(*repositories)
