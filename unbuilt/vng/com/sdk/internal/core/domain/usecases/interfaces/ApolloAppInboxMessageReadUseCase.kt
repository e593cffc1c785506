/*
 * Declares the inbox message-read use case, binding UseCase to a single
 * ApolloAppInboxMessageReadData, a string-keyed map, the message-read request and its param type.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.ApolloAppInboxMessageReadData
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ApolloAppInboxMessageReadRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Repositories given here pass in order to the base constructor via spread.
 */
internal abstract class ApolloAppInboxMessageReadUseCase (vararg override var repositories: Repository) :
    UseCase<ApolloAppInboxMessageReadData, HashMap<String, Any>, ApolloAppInboxMessageReadRequest, ApolloAppInboxMessageReadUseCaseParam>(*repositories)
