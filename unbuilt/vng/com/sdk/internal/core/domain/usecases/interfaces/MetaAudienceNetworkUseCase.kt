/*
 * Binds UseCase to AdEvent as first type argument, tying it to the sealed event cases, and passes
 * no repositories to the base.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import vng.com.sdk.internal.core.domain.requests.MetaAudienceNetworkRequest
import vng.com.sdk.internal.core.domain.usecases.UseCase

internal abstract class MetaAudienceNetworkUseCase
    : UseCase<AdEvent, HashMap<String,Any>, MetaAudienceNetworkRequest, MetaAudienceNetworkUseCaseParams<MetaAudienceNetworkRequest>>()
