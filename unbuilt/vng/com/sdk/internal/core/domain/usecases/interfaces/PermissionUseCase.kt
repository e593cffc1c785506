/*
 * Declares the permission use case, binding UseCase to PermissionResponse from the remote
 * responses package, a string-keyed map, PermissionRequest and PermissionUseCaseParam, without
 * adding members.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.remote.responses.PermissionResponse
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.PermissionRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class PermissionUseCase (vararg override var repositories: Repository) :
    UseCase<PermissionResponse, HashMap<String,Any>, PermissionRequest, PermissionUseCaseParam>(*repositories)
