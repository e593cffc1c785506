package vng.com.sdk.internal.core.domain.usecases

import vng.com.sdk.internal.core.domain.repositories.Repository
import vng.com.sdk.internal.core.domain.requests.UseCaseParam

/**
 * The base the boot, country, discovery and PASS log use cases name: a [UseCase].
 */
internal abstract class UseCaseBase<T, P, R, UP : UseCaseParam<R>>(vararg repositories: Repository) :
    UseCase<T, P, R, UP>(*repositories)
