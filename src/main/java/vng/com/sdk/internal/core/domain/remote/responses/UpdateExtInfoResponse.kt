/*
 * Exposes the base reply's rc and returnMessage together as an ExtInfo.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.internal.core.data.models.ExtInfo

class UpdateExtInfoResponse : BaseResponse<ExtInfo>() {
    override fun getData(): ExtInfo =
        ExtInfo(rc, returnMessage)
}
