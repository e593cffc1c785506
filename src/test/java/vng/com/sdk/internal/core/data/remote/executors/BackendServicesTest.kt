/*
 * Calls the SDK's use cases and executors against BackendStandIn and reads what it received
 * through Backend.received. setUp creates SdkCore before any executor runs and starts the server.
 * It also loads GameInfo and makes a new SdkLogDao over sdk_log.db, plus ConfigHolders over the
 * vgsdk_test preferences. Every call returns a Resource, and success() unwraps Resource.Success or
 * fails with the error shown. The last test sends to a stopped server and checks the row is kept
 * as PENDING. It then restarts the server and lets flush send the row.
 */
package vng.com.sdk.internal.core.data.remote.executors

import backend.Backend
import host.BackendStandIn
import kotlinx.coroutines.flow.first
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
import vng.com.sdk.internal.core.data.entities.LogStatus
import vng.com.sdk.internal.core.data.entities.LogType
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.data.repositories.AcceptPolicyTrackingRepositoryImpl
import vng.com.sdk.internal.core.data.repositories.ApolloTrackingRepositoryImpl
import vng.com.sdk.internal.core.di.components.UseCaseComponent
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase
import vng.com.sdk.internal.core.domain.local.SdkLogDao
import vng.com.sdk.internal.core.domain.requests.ConfigTimeRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.AcceptPolicyTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.ApolloTrackingUseCase
import vng.com.sdk.internal.core.domain.usecases.CreateOrderUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.CreateUserFromSocialUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.PassLogUseCase
import vng.com.sdk.internal.core.domain.usecases.TranslateUseCaseImpl
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloTrackingUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateOrderUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.TranslateUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.PermissionHelper
import vng.com.sdk.internal.core.helper.extensions.requireValue

/**
 * One request of each server through the SDK's use cases, to the backend stand-in and back parsed,
 * and the log store's retry of a failed tracking send.
 */
@RunWith(RobolectricTestRunner::class)
class BackendServicesTest {

    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val prefs get() = context.getSharedPreferences("vgsdk_test", 0)

    private lateinit var gameInfo: GameInfo
    private lateinit var dao: SdkLogDao
    /**
     * This is assigned in setUp and read by the component's inject, so the use case and the
     * assertions share one holder.
     */
    private lateinit var userConfig: ConfigHolder<UserConfig>

    /** The component's part the use cases call: it sets AcceptPolicyTrackingUseCase's user config. */
    private val component = object : UseCaseComponent {
        override fun inject(useCase: AcceptPolicyTrackingUseCase) {
            useCase.userConfig = userConfig
        }

        // The Apollo and PASS log use cases get nothing set here.
        override fun inject(useCase: ApolloTrackingUseCase) {}

        override fun inject(useCase: PassLogUseCase) {}
    }

    @Before
    fun setUp() {
        SdkCore.getOrCreate(context, isTrackingInstall = false) // the executors read its debug mode
        BackendStandIn.start()
        gameInfo = GameInfo.load(context)
        dao = SdkLogDao(SDKLogDatabase(context, "sdk_log.db"))
        // It starts as a default UserConfig(), so player-1 is found in it later only if the use
        // case stored it.
        userConfig = ConfigHolder(prefs, "userConfig", UserConfig::class.java, UserConfig())
    }

    @After
    fun tearDown() = BackendStandIn.stop()

    private fun <T> success(result: Resource<T>): T {
        // The message shows the ErrorResult's error, or else the Resource itself, so a failure
        // names what came back.
        assertTrue("not a success: ${(result as? Resource.ErrorResult)?.error ?: result}", result is Resource.Success)
        return (result as Resource.Success).data
    }

    /**
     * The use case returns a flow, and only its first emission is used.
     */
    private fun guestLogin(deviceId: String): UserInfo = runBlocking {
        // Each call gets its own holder carrying the given deviceId. Two logins from device-1 must
        // get the same userId.
        val gameConfig = ConfigHolder(prefs, "gameConfig", GameConfig::class.java, GameConfig(deviceId = deviceId, lang = "en"))
        val useCase = CreateUserFromSocialUseCaseImpl(gameConfig, UserInfoExecutorImpl())
        success(useCase.execute(CreateUserFromSocialUseCaseParam(gameInfo, SocialUserInfo(loginType = LoginType.GUEST))).first())
    }

    /**
     * This is built per call so that a GameInfo reloaded with another base URL takes effect. Every
     * instance shares the one dao.
     */
    private fun apolloTracking(gameInfo: GameInfo) =
        ApolloTrackingUseCase(gameInfo, ApolloTrackingRepositoryImpl(ApolloTrackingExecutorImpl()), dao)

    @Test
    fun loginGuestGetsUserAndSession() {
        val first = guestLogin("device-1")
        val again = guestLogin("device-1")

        assertTrue(first.userId!!.isNotEmpty())
        assertEquals(first.userId, again.userId)
        // The same device gives the same user, but each login must open a new session.
        assertNotEquals(first.sessionId, again.sessionId)
        assertEquals("VN", first.sdkCountry)
    }

    @Test
    fun paymentCreatesAnOrder() = runBlocking {
        val user = guestLogin("device-2")
        // The order params are a plain map of the logged-in userId and a product ID.
        val param = CreateOrderUseCaseParam(gameInfo, hashMapOf("userID" to user.userId, "productID" to "gem_100"))

        val orderId = success(CreateOrderUseCaseImpl(CreateOrderExecutorImpl()).execute(param).first())

        // A created order comes back as a positive number.
        assertTrue(orderId > 0)
    }

    @Test
    fun trackingPolicyAcceptanceIsSentAndRemembered() = runBlocking {
        val trackingConfig = ConfigHolder(prefs, "trackingConfig", TrackingConfig::class.java, TrackingConfig())
        val useCase = AcceptPolicyTrackingUseCase(
            gameInfo, PermissionHelper(prefs),
            AcceptPolicyTrackingRepositoryImpl(AcceptPolicyTrackingExecutorImpl()), dao, trackingConfig
        )
        // inject must run before execute so the use case has userConfig, where the accepted userID
        // is then found.
        useCase.inject(component)
        val params = hashMapOf<String, Any?>("gameID" to gameInfo.gameId, "userID" to "player-1", "platform" to "android")

        success(useCase.execute(AcceptPolicyTrackingUseCaseParam(params)).first())

        // single() also asserts that exactly one policy request reached the backend.
        assertEquals("player-1", Backend.received("policy").single()["userID"])
        assertTrue(userConfig.requireValue().containsUserId("player-1"))
    }

    @Test
    fun inboxApolloEventsAreSent() = runBlocking {
        val logs = listOf(hashMapOf<String, Any>("event" to "inbox_open", "user" to "player-1"))

        success(apolloTracking(gameInfo).execute(ApolloTrackingUseCaseParam(logs)).first())

        assertEquals("inbox_open", Backend.received("apollo").single()["event"])
    }

    @Test
    fun translateAnswersFromTheText() = runBlocking {
        val param = TranslateUseCaseParam(gameInfo, TranslationInfo("Hello world!", "vi"))

        // The expected text is what FreeTranslateExecutorImpl returns for "Hello world!" into vi.
        val text = success(TranslateUseCaseImpl(FreeTranslateExecutorImpl()).execute(param).first())

        assertEquals("xin chào thế giới!", text)
    }

    /** The SDK has no use case over the config server: its executor is called as the SDK would. */
    @Test
    fun configTimeIsTheServersClock() = runBlocking {
        val before = System.currentTimeMillis()
        // The executor is called directly. The time must fall between two local clock reads taken
        // around the call.
        val time = success(ConfigTimeExecutorImpl().executeRequest(ConfigTimeRequest(gameInfo)))

        assertTrue(time >= before && time <= System.currentTimeMillis())
    }

    @Test
    fun failedTrackingSendStaysPendingAndIsSentOnNextFlush() = runBlocking {
        // Sent while nothing answers: the stand-in's address once it is stopped.
        val root = BackendStandIn.start()
        BackendStandIn.stop()
        // BASE_URL_PROPERTY must be set before GameInfo.load below, which then points the send at
        // the closed address.
        System.setProperty(GameInfo.BASE_URL_PROPERTY, root)
        val logs = listOf(hashMapOf<String, Any>("event" to "inbox_close"))

        // With nothing listening, the send returns a NetworkErrorResult instead of throwing.
        val failed = apolloTracking(GameInfo.load(context)).execute(ApolloTrackingUseCaseParam(logs)).first()

        assertTrue(failed is Resource.NetworkErrorResult)
        // Every status is queried so a row in any other state would show too. Exactly one PENDING
        // row is expected.
        val pending = dao.getByStatusesAndType(LogStatus.values().toList(), LogType.APOLLO)
        assertEquals(listOf(LogStatus.PENDING), pending.map { it.status })

        // Next time the SDK runs, with the server back, flush sends the stored row and drops it.
        BackendStandIn.start()
        // The send is not awaited here, so the loop polls the dao every 50 ms until the row is
        // gone. It fails once the 10 000 ms deadline passes.
        apolloTracking(GameInfo.load(context)).flush()
        val deadline = System.currentTimeMillis() + 10_000
        while (dao.getByStatusesAndType(LogStatus.values().toList(), LogType.APOLLO).isNotEmpty()) {
            assertTrue("row still stored", System.currentTimeMillis() < deadline)
            Thread.sleep(50)
        }
        // single() shows the stored row reached the server once.
        assertEquals("inbox_close", Backend.received("apollo").single()["event"])
    }
}
