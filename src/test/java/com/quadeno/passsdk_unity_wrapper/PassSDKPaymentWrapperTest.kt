/*
 * Drives the payment wrapper's Unity calls through UnityHost and checks the answers, with the Play
 * billing client's checkout hook deciding whether a flow is paid. By default checkout returns
 * null, which the wrapper answers as User canceled. payEachFlow replaces the hook with one that
 * returns a purchase, and tearDown puts the null hook back. Players come from guest(), which
 * creates a guest through the SDK's use case directly. payload reads answers by identifier,
 * including later answers that reuse one, and heldProducts asks a separate billing client what the
 * buyer still owns.
 */
package com.quadeno.passsdk_unity_wrapper

import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.unity3d.player.UnityPlayer
import host.UnityHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.remote.executors.UserInfoExecutorImpl
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.CreateUserFromSocialUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.buildPaymentParams
import vng.com.sdk.internal.core.payment.models.StackReceiptInfo

/**
 * The payment jobs as Unity calls them: the store is the Play billing stand-in (unpaid unless a
 * test pays), orders, receipts and rewards go to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class PassSDKPaymentWrapperTest {

    private val host = UnityHost()

    @After
    fun tearDown() {
        // Resetting after each test keeps a paying hook set by payEachFlow out of later tests,
        // which expect an unpaid flow.
        BillingClient.checkout = BillingClient.Checkout { _, _ -> null }
    }

    /**
     * The answer Unity got for identifier, once it has come (the n-th, when an earlier call had
     * the same identifier): its method and value.
     */
    private fun payload(identifier: String, n: Int = 1): Pair<String, String> {
        // Waits for the first answer and uses it as the anchor: only messages from that one onward
        // are searched.
        val first = host.answer(identifier)
        val answers = {
            synchronized(UnityPlayer.messages) {
                // Copies under the list's lock so messages appended meanwhile cannot disturb the
                // filtering. indexOf compares arrays by reference, so it finds the exact message
                // that host.answer returned. Answers for other identifiers are dropped by the
                // identifier field of each message's JSON.
                UnityPlayer.messages.drop(UnityPlayer.messages.indexOf(first)).filter { JSONObject(it[2]).getString("identifier") == identifier }
            }
        }
        // Polls within the host's bound until n answers exist; for example, n=2 waits for the
        // second verifyReward answer under reward-1.
        assertTrue("no answer $n for $identifier", host.until { answers().size >= n })
        // n counts from 1.
        val message = answers()[n - 1]
        return message[1] to JSONObject(message[2]).getString("value")
    }

    /**
     * The purchase info is escaped twice, once for its JSON quotes and once for the script's
     * quoted argument. appTransId comes from the identifier, so buy-1 gives t-buy-1.
     */
    private fun purchase(userId: String, item: String, id: String) = host.play(
        "call PassSDKPaymentWrapper purchase \"{\\\"userId\\\":\\\"$userId\\\",\\\"appTransId\\\":\\\"t-$id\\\"," +
            "\\\"roleId\\\":\\\"r-1\\\",\\\"serverId\\\":\\\"s-1\\\",\\\"itemId\\\":\\\"$item\\\",\\\"addInfo\\\":\\\"\\\"}\" \"$id\""
    )

    /**
     * A guest player of the backend stand-in, as the game's login gives it.
     */
    private fun guest(): String = runBlocking {
        val prefs = SdkCore.instance.contextSDK.getSharedPreferences("vgsdk_test", 0)
        // Uses its own config holder over a separate preferences file, with device id device-pay
        // and language en.
        val device = ConfigHolder(prefs, "gameConfig", GameConfig::class.java, GameConfig(deviceId = "device-pay", lang = "en"))
        // first() takes the first emitted resource. The cast fails the test unless that resource
        // is Success, and userId must be non-null.
        val login = CreateUserFromSocialUseCaseImpl(device, UserInfoExecutorImpl())
            .execute(CreateUserFromSocialUseCaseParam(SdkCore.instance.gameInfo, SocialUserInfo(loginType = LoginType.GUEST)))
            .first()
        (login as Resource.Success).data.userId!!
    }

    /**
     * Pays for each flow, recording what was bought.
     */
    private fun payEachFlow(bought: MutableList<Purchase>) {
        BillingClient.checkout = BillingClient.Checkout { product, account ->
            listOf(Purchase(JSONObject().put("orderId", "GPA.${bought.size}").put("productId", product.productId)
                .put("purchaseToken", "token-$account").put("purchaseState", 0)
                .put("obfuscatedAccountId", account).toString())).also { bought.addAll(it) }
        }
    }

    @Test
    fun purchaseMakesAnOrderAndAnswersTheUnpaidFlowAsCancelled() {
        host.start()
        purchase(guest(), "gem_pack_small", "buy-1")
        // With no paying hook the order is made, but the flow returns no purchase and is answered
        // as User canceled with code 9009.
        assertEquals("OnApiError" to """{"message":"User canceled","code":9009}""", payload("buy-1"))
    }

    @Test
    fun aPurchaseForAPlayerThePaymentServerDoesNotKnowFailsAtItsOrder() {
        host.start()
        purchase("nobody", "gem_pack_small", "buy-5")
        // The payment server does not know the user nobody, so the order step fails with code
        // 9014.
        assertEquals("OnApiError" to """{"message":"unknown user nobody","code":9014}""", payload("buy-5"))
    }

    @Test
    fun aPaidPurchaseIsVerifiedAndConsumed() {
        host.start()
        payEachFlow(mutableListOf())
        purchase(guest(), "gem_pack_large", "buy-2")
        assertEquals("OnApiOk" to "success", payload("buy-2"))
        // After the success, the store holds nothing, which shows that gem_pack_large was
        // consumed.
        assertEquals(emptyList<String>(), heldProducts())
    }

    @Test
    fun aPurchaseInfoWithAMissingKeyAnswersNothing() {
        host.start()
        // The info lacks roleId, serverId, itemId and addInfo. The trailing wait 1000 leaves time
        // for an answer, and none arrives.
        val messages = host.play("call PassSDKPaymentWrapper purchase \"{\\\"userId\\\":\\\"u-1\\\",\\\"appTransId\\\":\\\"t-3\\\"}\" \"buy-3\"", "wait 1000")
        assertEquals(0, messages.size)
    }

    @Test
    fun getProductsListsTheStoresProductsWithPrices() {
        host.start()
        // Asks for one known and one unknown product; only gem_pack_large is listed, with price 9
        // beside priceMicros 9990000.
        host.play("call PassSDKPaymentWrapper getProducts \"[\\\"gem_pack_large\\\",\\\"no_such_item\\\"]\" \"list-1\"")
        assertEquals("OnApiOk" to """{"products":[{"itemId":"gem_pack_large","displayPrice":"$9.99","priceMicros":9990000,""" +
            """"price":9,"currency":"USD","currencySymbol":"$"}]}""", payload("list-1"))
    }

    @Test
    fun checkRewardAnswersUnavailableWhenNoReceiptWaits() {
        host.start()
        host.play("call PassSDKPaymentWrapper checkReward \"check-1\"")
        assertEquals("OnApiOk" to "unavailable", payload("check-1"))
    }

    /**
     * A paid receipt whose verification answer was lost waits; its reward is registered once.
     */
    @Test
    fun verifyRewardRegistersAWaitingReceiptOnce() {
        host.start()
        val bought = mutableListOf<Purchase>()
        payEachFlow(bought)
        purchase(guest(), "gem_pack_small", "buy-4")
        // The paid purchase is answered first, so bought holds exactly one purchase when the
        // receipt is rebuilt.
        host.answer("buy-4")
        // Rebuilds the receipt from that purchase; single() requires buildPaymentParams to give
        // exactly one.
        val receipt = runBlocking { bought.single().buildPaymentParams(null, SdkCore.instance.gameInfo, SdkCore.instance.gameConfig.awaitValue()) }.single()
        val stack = StackReceiptInfo(SdkCore.instance.contextSDK)
        // Storing the receipt under PENDING_KEY sets up a paid receipt whose verification answer
        // never came.
        stack.saveReceipt(StackReceiptInfo.PENDING_KEY, receipt)
        // The verifyReward info has no itemId. This same line is played twice below, both times
        // under identifier reward-1.
        val verify = "call PassSDKPaymentWrapper verifyReward \"{\\\"userId\\\":\\\"\\\",\\\"appTransId\\\":\\\"t-5\\\"," +
            "\\\"roleId\\\":\\\"r-2\\\",\\\"serverId\\\":\\\"s-1\\\",\\\"addInfo\\\":\\\"\\\"}\" \"reward-1\""

        host.play("call PassSDKPaymentWrapper checkReward \"check-2\"")
        assertEquals("OnApiOk" to "available", payload("check-2"))
        host.play(verify)
        assertEquals("OnApiOk" to "success", payload("reward-1"))
        host.play("call PassSDKPaymentWrapper checkReward \"check-3\"")
        // Once its reward is registered, the receipt no longer waits, so checkReward turns from
        // available to unavailable.
        assertEquals("OnApiOk" to "unavailable", payload("check-3"))

        // The same receipt is stored again, but its reward is already registered, so the second
        // reward-1 answer (read with n=2) is an error.
        stack.saveReceipt(StackReceiptInfo.PENDING_KEY, receipt)
        host.play(verify)
        assertEquals("OnApiError" to """{"message":"Failed to verify reward","code":9000}""", payload("reward-1", 2))
    }

    /**
     * The products the store says the buyer holds.
     */
    private fun heldProducts(): List<String> {
        // A separate client on the SDK's context, with a listener that ignores purchase updates.
        val client = BillingClient.newBuilder(SdkCore.instance.contextSDK).setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // Idling the main looper lets the connection setup finish before the query.
        shadowOf(Looper.getMainLooper()).idle()
        var held = listOf<String>()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        client.queryPurchasesAsync(params) { _, purchases -> held = purchases.flatMap { it.products } }
        // Idles again so the query callback has filled held before it is returned; without this,
        // held would still be empty.
        shadowOf(Looper.getMainLooper()).idle()
        return held
    }
}
