/*
 * Runs PaymentManager and GooglePlayPaymentProvider against BackendStandIn and a BillingClient
 * whose static checkout hook decides what a purchase returns. A guest user is created first, so
 * every PaymentInfo carries a real userId. Store answers arrive on the main looper while the code
 * under test suspends, so each call goes through drive, which runs it on an IO coroutine and idles
 * the looper until it finishes. tearDown resets the checkout hook, and the reward test points the
 * base URL property at a local HTTP server and restores it in finally.
 */
package vng.com.sdk.internal.core.payment

import android.app.Activity
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.sun.net.httpserver.HttpServer
import host.BackendStandIn
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.CheckRewardReceiver
import vng.com.sdk.internal.core.broadcastReceiver.PaymentReceiver
import vng.com.sdk.internal.core.broadcastReceiver.VerifyRewardReceiver
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.data.remote.executors.UserInfoExecutorImpl
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.CreateUserFromSocialUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.payment.models.AcknowledgeException
import vng.com.sdk.internal.core.payment.models.StackReceiptInfo

/**
 * The payment manager on the Play Billing stand-in and the backend stand-in: the store connects
 * and lists its products, a purchase nobody pays is cancelled, and a paid one is verified on its
 * order and consumed. An acknowledge the store refuses and a purchase with no activity fail, and
 * a reward the payment server refuses is not verified.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentManagerTest {

    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = context.getSharedPreferences("vgsdk_test", 0)

    private lateinit var manager: PaymentManager
    private lateinit var userId: String
    private lateinit var gameConfig: ConfigHolder<GameConfig>
    private lateinit var userConfig: ConfigHolder<UserConfig>

    @Before
    fun setUp() {
        BackendStandIn.start()
        // The executors read SdkCore's debug mode
        SdkCore.getOrCreate(context, isTrackingInstall = false)
        val gameInfo = GameInfo.load(context)
        gameConfig = ConfigHolder(prefs, "gameConfig", GameConfig::class.java, GameConfig(deviceId = "device-7", lang = "en"))
        userConfig = ConfigHolder(prefs, "userConfig", UserConfig::class.java, UserConfig())
        val login = runBlocking {
            CreateUserFromSocialUseCaseImpl(gameConfig, UserInfoExecutorImpl())
                .execute(CreateUserFromSocialUseCaseParam(gameInfo, SocialUserInfo(loginType = LoginType.GUEST))).first()
        }
        // The non-null userId from the guest login is reused by the PaymentInfo and RewardInfo
        // values below; a failed login ends setUp with a ClassCastException.
        userId = (login as Resource.Success).data.userId!!
        // register() runs before the activity is built, and this registered helper goes to the
        // manager. aPurchaseStartedWithNoActivityFails instead gives its provider a fresh,
        // unregistered ActivityHelper.
        val activityHelper = ActivityHelper(context).apply { register() }
        Robolectric.buildActivity(Activity::class.java).setup()
        manager = PaymentManager(context, gameInfo, gameConfig, userConfig, activityHelper)
    }

    @After
    fun tearDown() {
        // Puts back a hook that returns no purchase, so a paying hook set by one test does not
        // carry into the next.
        BillingClient.checkout = BillingClient.Checkout { _, _ -> null }
    }

    /**
     * Runs block while the main looper, where the store answers, keeps running (up to 30 seconds).
     */
    private fun <T> drive(block: suspend () -> T): T {
        // The block runs off the test thread so this thread stays free to idle the main looper.
        // Awaiting here directly would block the thread that has to deliver the store's callbacks.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val end = System.currentTimeMillis() + 30_000
        while (!result.isCompleted) {
            // Fails once 30 seconds pass without completion, so a store callback that never comes
            // cannot hang the run.
            assertTrue("no answer in time", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives the IO coroutine time to post its next store call before the
            // looper is idled again.
            Thread.sleep(5)
        }
        // The result is already complete here, so runBlocking returns at once and rethrows any
        // exception the block raised.
        return runBlocking { result.await() }
    }

    @Test
    fun storeConnectsAndAnUnpaidPurchaseIsCancelled() {
        // no_such_item is requested but not returned, and the known products keep the order they
        // were asked in.
        val products = drive { manager.getProductList(listOf("gem_pack_small", "gem_pack_large", "no_such_item")) }
        assertEquals(listOf("gem_pack_small", "gem_pack_large"), products.map { it.sku })

        // This test sets no checkout hook; with a hook that returns no purchase, pay must end in
        // Cancel.
        val result = drive { manager.pay(PaymentInfo(userID = userId, itemID = "gem_pack_small")) }

        assertEquals(PaymentReceiver.Result.Cancel, result)
    }

    @Test
    fun aPaidPurchaseIsVerifiedOnItsOrderAndConsumed() {
        BillingClient.checkout = BillingClient.Checkout { product, account ->
            listOf(Purchase(JSONObject().put("orderId", "GPA.7").put("productId", product.productId)
                .put("purchaseToken", "token-7").put("purchaseState", 0).put("obfuscatedAccountId", account).toString()))
        }

        val result = drive { manager.pay(PaymentInfo(userID = userId, itemID = "gem_pack_large")) }

        assertEquals(PaymentReceiver.Result.Success, result)
        // After a verified pay, checkHasReward answers Success(false), and an empty heldProducts
        // list shows that the purchase was consumed rather than left held.
        assertEquals(CheckRewardReceiver.Result.Success(false), manager.checkHasReward())
        assertEquals(emptyList<String>(), heldProducts())
    }

    @Test
    fun anAcknowledgeTheStoreRefusesFails() {
        // The provider is built directly, with its own receipt store and an unregistered helper,
        // without going through PaymentManager.
        val provider = GooglePlayPaymentProvider(StackReceiptInfo(context), context, ActivityHelper(context))
        // Built by hand rather than returned by a checkout, so acknowledging it must fail with
        // AcknowledgeException.
        val notHeld = Purchase(JSONObject().put("orderId", "GPA.8").put("productId", "gem_pack_small")
            .put("purchaseToken", "token-8").put("purchaseState", 0).put("obfuscatedAccountId", "8").toString())

        // runCatching turns the failed await into a value, so drive returns the exception instead
        // of rethrowing it.
        val error = drive { runCatching { provider.acknowledgePurchase(notHeld).await() }.exceptionOrNull() }

        assertTrue("acknowledge answered $error", error is AcknowledgeException)
    }

    @Test
    fun aPurchaseStartedWithNoActivityFails() {
        val provider = GooglePlayPaymentProvider(StackReceiptInfo(context), context, ActivityHelper(context))
        val paymentInfo = PaymentInfo(userID = userId, itemID = "gem_pack_small")
        // Product details are looked up in the store first and then passed unchanged to
        // purchaseWithDetails.
        val details = drive { provider.checkItemInStore(paymentInfo).await() }

        val error = drive { runCatching { provider.purchaseWithDetails(details, paymentInfo, 1L).await() }.exceptionOrNull() }

        assertEquals("No activity to show the store in", error?.message)
    }

    /**
     * The payment server answers a refused reward with its code and message in a 200 answer.
     */
    @Test
    fun aRewardThePaymentServerRefusesIsNotVerified() {
        // Port 0 lets the system pick a free loopback port, which is read back from server.address
        // below.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Every request under /payment/ gets the same 200 reply, with the refusal carried in the
        // body.
        server.createContext("/payment/") { exchange ->
            val body = """{"returnCode":-11,"message":"Reward already registered"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // Saved so the finally block can restore the property.
        val root = System.getProperty(GameInfo.BASE_URL_PROPERTY)
        try {
            System.setProperty(GameInfo.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}")
            // GameInfo is loaded again after the property changes, so this second manager talks to
            // the local server; the manager from setUp keeps its own GameInfo.
            val refusing = PaymentManager(context, GameInfo.load(context), gameConfig, userConfig, ActivityHelper(context))
            // A pending receipt is stored first, so verifyReward has a purchase to report for this
            // reward.
            StackReceiptInfo(context).saveReceipt(StackReceiptInfo.PENDING_KEY, hashMapOf("productID" to "gem_pack_small", "purchaseToken" to "token-9"))

            val result = drive { refusing.verifyReward(RewardInfo(userID = userId, roleID = "r-1", serverID = "s-1")) }

            // The 200 status does not count as success: the body's message comes back inside
            // FailNonRetry.
            assertEquals(VerifyRewardReceiver.Result.FailNonRetry("Reward already registered"), result)
        } finally {
            System.setProperty(GameInfo.BASE_URL_PROPERTY, root)
            server.stop(0)
        }
    }

    /**
     * The products the store says the buyer holds.
     */
    private fun heldProducts(): List<String> {
        // A separate client with a listener that does nothing, used only to ask which products the
        // buyer still holds.
        val client = BillingClient.newBuilder(context).setListener { _, _ -> }.build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
        // Each idle delivers one pending store callback on the main looper: first the connection,
        // then the purchase query. Without these idles, held would still be the empty list.
        shadowOf(Looper.getMainLooper()).idle()
        var held = listOf<String>()
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        client.queryPurchasesAsync(params) { _, purchases -> held = purchases.flatMap { it.products } }
        shadowOf(Looper.getMainLooper()).idle()
        return held
    }
}
