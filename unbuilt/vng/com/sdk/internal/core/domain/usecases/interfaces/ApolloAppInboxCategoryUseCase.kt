/*
 * Declares the inbox-category use case, whose first type argument is a list of
 * ApolloAppInboxCategoryData rather than one model, alongside a string-keyed map, the category
 * request and its param.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.data.models.ApolloAppInboxCategoryData
import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.ApolloAppInboxCategoryRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * Repositories given here pass in order to the base constructor via spread.
 */
internal abstract class ApolloAppInboxCategoryUseCase (vararg override var repositories: Repository) :
    UseCase<List<ApolloAppInboxCategoryData>, HashMap<String, Any>, ApolloAppInboxCategoryRequest, ApolloAppInboxCategoryUseCaseParam>(*repositories)
