/*
 * Treats only a positive rc as a verified receipt; getData wraps rc and returnMessage in a
 * ReceiptInfo.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import vng.com.sdk.internal.core.data.models.ReceiptInfo

class VerifyReceiptInfoResponse : BaseResponse<ReceiptInfo>() {
    override fun isSuccessful(): Boolean {
        return rc > 0
    }

    override fun getData(): ReceiptInfo =
        ReceiptInfo(rc, returnMessage)
}
