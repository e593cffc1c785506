/*
 * Declares the suspend contract for updating extra info: a BaseRepository subclass turns an
 * UpdateExtInfoRequest into a Resource wrapping ExtInfo.
 */
package vng.com.sdk.internal.core.domain.repositories

import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.data.repositories.BaseRepository
import vng.com.sdk.internal.core.domain.requests.UpdateExtInfoRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal abstract class ExtInfoRepository: BaseRepository(){
    abstract suspend fun updateExtInfo(request: UpdateExtInfoRequest): Resource<ExtInfo>
}
