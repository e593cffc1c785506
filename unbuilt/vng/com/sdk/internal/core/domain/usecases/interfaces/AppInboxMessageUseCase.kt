/*
 * Fixes UseCase to ApolloAppInboxMessageData from an ApolloAppInboxMessageRequest and
 * ApolloAppInboxMessageUseCaseParam.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.ApolloAppInboxMessageData
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ApolloAppInboxMessageRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Adds nothing beyond the type binding. The spread operator passes the repositories vararg
 * straight through to UseCase.
 */
internal abstract class AppInboxMessageUseCase(
    vararg override var repositories: Repository
) : UseCase<ApolloAppInboxMessageData, HashMap<String, Any>, ApolloAppInboxMessageRequest, ApolloAppInboxMessageUseCaseParam>(*repositories)
