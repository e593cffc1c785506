/*
 * Bridges string-based requests to the PASS SDK's payment, product-list and reward calls. Each
 * public method decodes its JSON `info` with CallbackPayload.gson, builds the SDK request and
 * passes an anonymous listener. That listener replies through a CallbackPayload carrying the same
 * identifier: sendMessageOk on success, or sendMessageError with a JSON-encoded PassError. No
 * state is kept between calls, so the identifier is the only link between a request and its reply.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.PassError
import com.quadeno.passsdk_unity_wrapper.model.PassProductInfo
import vng.com.sdk.PASS
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SkuDetails
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.VerifyRewardListener

class PassSDKPaymentWrapper {
    companion object {
        const val TAG = "PassSDKPaymentWrapper"
        /**
         * Numeric codes placed inside PassError payloads so the receiver can tell kinds of failure
         * apart.
         */
        private const val IAP_USER_EMPTY = 9006
        private const val IAP_FAILED = 9007
        private const val IAP_PROCESSING = 9008
        private const val IAP_CANCEL = 9009
        private const val IAP_PAY_FAILED = 9014
    }

    /**
     * `info` must be a JSON object with string values for userId, appTransId, roleId, serverId,
     * itemId and addInfo. getValue throws NoSuchElementException on a missing key, which happens
     * before PASS.pay runs, so no callback is sent for that identifier.
     */
    fun purchase(info:String,identifier:String){
        Log.d(TAG,"purchase $info")
        val purchaseListener = object :PaymentListener{
            override fun onSuccess() {
                CallbackPayload(identifier,"success").sendMessageOk()
            }

            override fun onFail(msg: String?) {
                val jsData = CallbackPayload.gson.toJson(PassError(msg, IAP_PAY_FAILED))
                CallbackPayload(identifier,jsData).sendMessageError()
            }

            override fun onCancel() {
                val jsData = CallbackPayload.gson.toJson(PassError("User canceled", IAP_CANCEL))
                CallbackPayload(identifier,jsData).sendMessageError()
            }

            // A still-processing payment goes out as an error with code 9008, so the caller never
            // treats it as a completed purchase.
            override fun onProcessing() {
                val jsData = CallbackPayload.gson.toJson(PassError("Payment in process", IAP_PROCESSING))
                CallbackPayload(identifier,jsData).sendMessageError()
            }

        }
        // The TypeToken keeps the generic Map<String, String> type through erasure, so
        // {"userId":"u1","itemId":"i9",...} decodes into string values that can be copied straight
        // into PaymentInfo.
        val dataMap: Map<String, String>  = CallbackPayload.gson.fromJson(info, object : TypeToken<Map<String, String>>() {}.type)
        val paymentInfo = PaymentInfo().apply {
            userID = dataMap.getValue("userId")
            appTransID = dataMap.getValue("appTransId")
            roleID = dataMap.getValue("roleId")
            serverID = dataMap.getValue("serverId")
            itemID = dataMap.getValue("itemId")
            addInfo = dataMap.getValue("addInfo")
        }
        PASS.pay(paymentInfo,purchaseListener)
    }

    fun getProducts(info: String, identifier:String){
        Log.d(TAG, "getProductList $info")
        // `info` is a JSON array of product ids such as ["a","b"], which is passed to the SDK
        // unchanged.
        val idList : MutableList<String> = CallbackPayload.gson.fromJson(info, object : TypeToken<MutableList<String>>() {}.type)
        val productListener = object: ProductListListener{
            // Only onFinished is overridden, so this path only ever sends success. Each SkuDetails
            // is wrapped in PassProductInfo and sent as {"products":[...]}.
            override fun onFinished(list: List<SkuDetails>) {
                val products = list.map { PassProductInfo(it) }
                val jsonString = CallbackPayload.gson.toJson(mapOf(
                    "products" to products
                ))
                CallbackPayload(identifier,jsonString).sendMessageOk()
            }

        }
        PASS.getProductList(idList,productListener)
    }

    fun checkReward(identifier: String){
        Log.d(TAG, "checkReward")
        val checkRewardListener = object : CheckHasRewardListener{
            override fun onSuccess(hasReward: Boolean) {
                // The reply is the bare string "available" or "unavailable", not JSON.
                val availability = if (hasReward){"available"}else{"unavailable"}
                CallbackPayload(identifier,availability).sendMessageOk()
            }

            // The SDK's error text is discarded, and the caller always gets the fixed message with
            // code 9007.
            override fun onError(error: String?) {
                val jsonError = CallbackPayload.gson.toJson(
                    PassError("Failed to check reward", IAP_FAILED)
                )
                CallbackPayload(identifier,jsonError).sendMessageError()
            }

        }

        PASS.checkItemReward(checkRewardListener)
    }

    fun verifyReward(info: String,identifier: String){
        Log.d(TAG, "verifyReward $info")
        val verifyRewardListener = object :VerifyRewardListener{
            override fun onFinishSuccess(msg: String?) {
                CallbackPayload(identifier,"success").sendMessageOk()
            }

            // A non-retryable failure carries a null code and a fixed message. The retryable case
            // below forwards the SDK message with code 9007, so the code tells the receiver
            // whether retrying makes sense.
            override fun onFinishFailNonRetry(msg: String?) {
                val jsonString = CallbackPayload.gson.toJson(
                    PassError("Failed to verify reward", null)
                )
                CallbackPayload(identifier,jsonString).sendMessageError()
            }

            override fun onFinishFailToRetry(msg: String?) {
                val jsonString = CallbackPayload.gson.toJson(
                    PassError(msg, IAP_FAILED)
                )
                CallbackPayload(identifier,jsonString).sendMessageError()
            }

        }
        // Needs the same keys as purchase except itemId, and a missing key throws before
        // PASS.verifyReward is reached.
        val dataMap: Map<String, String>  = CallbackPayload.gson.fromJson(info, object : TypeToken<Map<String, String>>() {}.type)
        val rewardInfo = RewardInfo().apply {
            userID = dataMap.getValue("userId")
            appTransID = dataMap.getValue("appTransId")
            roleID = dataMap.getValue("roleId")
            serverID = dataMap.getValue("serverId")
            addInfo = dataMap.getValue("addInfo")
        }
        PASS.verifyReward(rewardInfo,verifyRewardListener)

    }

}
