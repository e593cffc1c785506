/*
 * Drives executors directly through executeRequest, without use cases, and checks which Resource
 * kind and error fields each failure becomes. For server refusals the code and message come from
 * the answer, and codeType names the server. A dead address gives NetworkErrorResult, a cancelled
 * call gives CancelledResult, and no active network gives Resource.NoNetwork. tearDown stops the
 * server and clears BASE_URL_PROPERTY, so a later GameInfo.load does not see an address set here.
 */
package vng.com.sdk.internal.core.data.remote.executors

import android.content.Context
import android.net.ConnectivityManager
import host.BackendStandIn
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.requests.ApolloDiscoveryRequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateGuestUserRequest
import vng.com.sdk.internal.core.domain.requests.BaseUpdateUserRequest
import vng.com.sdk.internal.core.domain.requests.CreateOrderRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.ErrorCode
import vng.com.sdk.internal.core.enums.ErrorCodeType
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.configureContext

/**
 * The failures the network layer turns into results: a server's refusal, no answer, no network.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkErrorPathsTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SdkCore.getOrCreate(context, isTrackingInstall = false) // the executors read its debug mode
    }

    @After
    fun tearDown() {
        BackendStandIn.stop()
        System.clearProperty(GameInfo.BASE_URL_PROPERTY)
    }

    /**
     * Builds a guest-creation request for device-9, using the given GameInfo and so its base URL.
     */
    private fun guestRequest(gameInfo: GameInfo) = BaseCreateGuestUserRequest(
        gameInfo, GameConfig(deviceId = "device-9", lang = "en"), SocialUserInfo(loginType = LoginType.GUEST)
    )

    @Test
    fun serverErrorBodyBecomesErrorResult() = runBlocking {
        BackendStandIn.start()
        val gameInfo = GameInfo.load(context)
        // A real guest login comes first, so the update below names an existing user and only its
        // sessionId is wrong.
        val user = (UserInfoExecutorImpl().executeRequest(guestRequest(gameInfo)) as Resource.Success).data
        val stale = UserInfo(userId = user.userId, sessionId = "stale", loginType = LoginType.GUEST)

        // The update with the stale session is refused, with code -3 and the server's own message.
        val result = UserInfoExecutorImpl().executeRequest(BaseUpdateUserRequest(gameInfo, GameConfig(), stale))

        val error = (result as Resource.ErrorResult).error
        assertEquals(-3, error.code)
        assertEquals("session expired", error.message)
        assertEquals(ErrorCodeType.LOGIN_SERVER, error.codeType)
    }

    @Test
    fun refusedOrderIsAPaymentServerError() = runBlocking {
        BackendStandIn.start()
        val gameInfo = GameInfo.load(context)

        val result = CreateOrderExecutorImpl().executeRequest(
            CreateOrderRequest(gameInfo, hashMapOf("userID" to "nobody", "productID" to "gem_100"))
        )

        val error = (result as Resource.ErrorResult).error
        assertEquals(-5, error.code)
        assertEquals(ErrorCodeType.PAYMENT_SERVER, error.codeType)
    }

    @Test
    fun noAnswerBecomesNetworkErrorResult() = runBlocking {
        // The stand-in is started for a free port, then stopped: nothing answers there.
        val root = BackendStandIn.start()
        BackendStandIn.stop()
        // This is set after stop, so GameInfo.load picks up the address where nothing listens.
        System.setProperty(GameInfo.BASE_URL_PROPERTY, root)

        val result = UserInfoExecutorImpl().executeRequest(guestRequest(GameInfo.load(context)))

        val error = (result as Resource.NetworkErrorResult).error
        // Network errors carry errorCode rather than code, here ErrorCode.NETWORK_ERROR_CODE.
        assertEquals(ErrorCode.NETWORK_ERROR_CODE, error.errorCode)
    }

    @Test
    fun cancelAllEndsADiscoveryInFlight() = runBlocking {
        BackendStandIn.start()
        // This socket takes the call and never answers: the call waits for its 60-second read timeout unless cancelled.
        ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { silent ->
            silent.soTimeout = 15_000
            // The port comes from the socket bound to port 0, so the executor connects to that
            // socket.
            System.setProperty(GameInfo.BASE_URL_PROPERTY, "http://127.0.0.1:${silent.localPort}")
            val executor = ApolloDiscoveryExecutorImpl()
            val request = ApolloDiscoveryRequest(accessToken = "session-1", gameInfo = GameInfo.load(context))
            // The call runs on Dispatchers.IO and blocks there while this coroutine accepts the
            // connection and cancels.
            val call = async(Dispatchers.IO) { executor.executeRequest(request) }
            // accept returns once the request has connected, so cancelAll below hits a call in
            // flight.
            val taken = silent.accept()

            executor.cancelAll()
            // If cancelAll has no effect, this 15 s bound times out rather than waiting out the
            // read timeout.
            val result = withTimeout(15_000) { call.await() }
            // The taken connection is closed only after the result, so the call cannot end because
            // the socket closed first.
            taken.close()
            assertTrue(result.toString(), result is Resource.CancelledResult)
        }
    }

    @Test
    fun noNetworkIsNotCalled() = runBlocking {
        BackendStandIn.start()
        val gameInfo = GameInfo.load(context)
        // configureContext gives the SDK this context, whose ConnectivityManager the shadow below
        // controls.
        configureContext(context)
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connectivity = shadowOf(manager)
        // The current network info is kept so finally can restore it.
        val network = manager.activeNetworkInfo
        // A success with the network on comes first, so the NoNetwork below comes only from the
        // removed network.
        assertTrue(UserInfoExecutorImpl().executeRequest(guestRequest(gameInfo)) is Resource.Success)

        connectivity.setActiveNetworkInfo(null)
        try {
            // NoNetwork is a single object, compared here by identity.
            assertSame(Resource.NoNetwork, UserInfoExecutorImpl().executeRequest(guestRequest(gameInfo)))
        } finally {
            // The context stays the one the SDK asks; later tests find the network back.
            connectivity.setActiveNetworkInfo(network)
        }
    }
}
