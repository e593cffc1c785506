package vng.com.sdk.internal.core.data.remote.executors

import backend.Backend
import host.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.domain.requests.ApolloDiscoveryRequest
import vng.com.sdk.internal.core.domain.requests.ApolloMessageCountRequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateGuestUserRequest
import vng.com.sdk.internal.core.domain.requests.ConfigTimeRequest
import vng.com.sdk.internal.core.domain.requests.CreateOrderRequest
import vng.com.sdk.internal.core.domain.requests.PassLogRequest
import vng.com.sdk.internal.core.domain.requests.ReceiptInfoRequest
import vng.com.sdk.internal.core.domain.requests.TranslateRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType

/**
 * One request of each server through the SDK's executors, to the backend stand-in and back parsed.
 */
@RunWith(RobolectricTestRunner::class)
class BackendServicesTest {

    private lateinit var gameInfo: GameInfo

    @Before
    fun setUp() {
        BackendStandIn.start()
        gameInfo = GameInfo.load(RuntimeEnvironment.getApplication())
    }

    @After
    fun tearDown() = BackendStandIn.stop()

    private fun <T> success(result: Resource<T>): T {
        assertTrue("not a success: ${(result as? Resource.ErrorResult)?.error ?: result}", result is Resource.Success)
        return (result as Resource.Success).data
    }

    private fun guestLogin(deviceId: String): UserInfo = runBlocking {
        val request = BaseCreateGuestUserRequest(
            gameInfo, GameConfig(deviceId = deviceId, lang = "en"), SocialUserInfo(loginType = LoginType.GUEST)
        )
        success(UserInfoExecutorImpl().executeRequest(request))
    }

    @Test
    fun loginGuestGetsUserAndSession() {
        val first = guestLogin("device-1")
        val again = guestLogin("device-1")

        assertTrue(first.userId!!.isNotEmpty())
        assertEquals(first.userId, again.userId)
        assertNotEquals(first.sessionId, again.sessionId)
        assertEquals("VN", first.sdkCountry)
    }

    @Test
    fun paymentOrderThenReceiptVerifies() = runBlocking {
        val user = guestLogin("device-2")
        val orderId = success(
            CreateOrderExecutorImpl().executeRequest(
                CreateOrderRequest(gameInfo, hashMapOf("userID" to user.userId, "productID" to "gem_100"))
            )
        )
        val receipt = """{"orderId":"GPA.1","productId":"gem_100","purchaseToken":"token-1","obfuscatedAccountId":"$orderId"}"""
        val verified = success(
            VerifyReceiptInfoExecutorImpl().executeRequest(
                ReceiptInfoRequest(
                    gameInfo, hashMapOf(
                        "orderNumber" to orderId.toString(), "productID" to "gem_100",
                        "purchaseToken" to "token-1", "receipt" to receipt
                    )
                )
            )
        )

        assertTrue(orderId > 0)
        assertEquals(1, verified.rc)
        assertEquals("verified order $orderId", verified.returnMessage)
    }

    @Test
    fun trackingPassLogIsStored() = runBlocking {
        val logs = listOf(hashMapOf<String, Any>("event" to "level_up", "level" to 3))
        val result = PassLogExecutorImpl().executeRequest(PassLogRequest(gameInfo, logs))

        assertTrue(result is Resource.Success)
        assertEquals("level_up", Backend.received("pass").single()["event"])
    }

    @Test
    fun translateAnswersFromTheText() = runBlocking {
        val text = success(
            FreeTranslateExecutorImpl().executeRequest(TranslateRequest(gameInfo, TranslationInfo("Hello world!", "vi")))
        )

        assertEquals("xin chào thế giới!", text)
    }

    @Test
    fun inboxDiscoveryThenMessageCount() = runBlocking {
        val user = guestLogin("device-3")
        val discovery = success(
            ApolloDiscoveryExecutorImpl().executeRequest(
                ApolloDiscoveryRequest(
                    accessToken = user.sessionId, gameId = gameInfo.gameId, userId = user.userId, gameInfo = gameInfo
                )
            )
        )
        Backend.addInboxMessage(user.userId, "event", "Welcome", "Your gift is waiting")
        Backend.addInboxMessage(user.userId, "system", "Maintenance", "Tonight at 2:00")
        val count = success(
            ApolloMessageCountExecutorImpl().executeRequest(ApolloMessageCountRequest(gameInfo, discovery.discoveryInfo))
        )

        assertEquals(2, count.count)
    }

    @Test
    fun configTimeIsTheServersClock() = runBlocking {
        val before = System.currentTimeMillis()
        val time = success(ConfigTimeExecutorImpl().executeRequest(ConfigTimeRequest(gameInfo)))

        assertTrue(time >= before && time <= System.currentTimeMillis())
    }
}
