/*
 * Drives the core use cases against BackendStandIn, which is started before each test and stopped
 * after it. Within a test, the use cases share one GameConfig holder in the "vgsdk_test"
 * preferences. The country lookup writes into that holder, and boot info is built after it and
 * stores its own answer there too, so the order of steps in the first test matters. Another test
 * stops the backend between two calls to see which call falls back to stored data. The last test
 * feeds a guest user's discovery result into the message count.
 */
package vng.com.sdk.internal.core.domain.usecases

import host.BackendStandIn
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.remote.executors.ApolloDiscoveryExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.ApolloMessageCountExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.BootInfoExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.CountryExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.UserInfoExecutorImpl
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloDiscoveryUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloMessageCountUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.CountryUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.CreateUserFromSocialUseCaseParam
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.requireValue

/**
 * The use cases SdkCore injects, through the backend stand-in: boot info, country, Apollo
 * discovery and message count.
 */
@RunWith(RobolectricTestRunner::class)
class CoreUseCasesTest {

    /**
     * These are getters rather than fields, so each read goes to the application of the test that
     * is running.
     */
    private val context get() = RuntimeEnvironment.getApplication()
    private val prefs get() = context.getSharedPreferences("vgsdk_test", 0)

    private lateinit var gameInfo: GameInfo
    private lateinit var gameConfig: ConfigHolder<GameConfig>

    @Before
    fun setUp() {
        BackendStandIn.start()
        gameInfo = GameInfo.load(context)
        gameConfig = ConfigHolder(prefs, "gameConfig", GameConfig::class.java, GameConfig(deviceId = "device-9", lang = "en"))
    }

    /**
     * Captured when the test object is built, before any test sets vi-VN, so tearDown can restore
     * the default locale.
     */
    private val locale = Locale.getDefault()

    @After
    fun tearDown() {
        Locale.setDefault(locale)
        BackendStandIn.stop()
    }

    /**
     * Returns the data of a Resource.Success; for any other result it fails the test with the
     * whole result in the message. The cast after the assert is only reached on success.
     */
    private fun <T> success(result: Resource<T>): T {
        assertTrue("not a success: $result", result is Resource.Success)
        return (result as Resource.Success).data
    }

    @Test
    fun countryIsLookedUpOnceAndBootInfoFollowsIt() = runBlocking {
        Locale.setDefault(Locale("vi", "VN"))
        val country = CountryUseCaseImpl(gameConfig, CountryExecutorImpl())
        assertEquals("VN", country.fetchCountry(CountryUseCaseParam(gameInfo, true)).first().countryCode)
        assertEquals("VN", gameConfig.requireValue().ipInfo?.country)

        // Built after the country lookup has written the config; its answer must end up stored as
        // gameConfig's bootInfo.
        val bootInfo = BootInfoUseCaseImpl(context, gameInfo, gameConfig, BootInfoExecutorImpl())
        val boot = success(bootInfo.execute(BootInfoUseCaseParam(gameInfo)).first())

        assertTrue(boot.policy13!!.enabled)
        assertEquals(60, boot.pingPlayingTime!!.getIntervalSeconds())
        assertEquals(boot, gameConfig.requireValue().bootInfo)
    }

    @Test
    fun retryingBootInfoFallsBackToTheStoredOne() = runBlocking {
        val bootInfo = BootInfoUseCaseImpl(context, gameInfo, gameConfig, BootInfoExecutorImpl())
        val fetched = success(bootInfo.invoke())
        // With the backend down, invoke() must still return the data fetched before, while
        // execute() must not succeed. Of these two calls, only invoke() falls back to what is
        // stored.
        BackendStandIn.stop()

        assertEquals(fetched, success(bootInfo.invoke()))
        assertFalse(bootInfo.execute(BootInfoUseCaseParam(gameInfo)).first() is Resource.Success)
    }

    @Test
    fun messagesAreCountedAfterDiscovery() = runBlocking {
        val user = success(
            CreateUserFromSocialUseCaseImpl(gameConfig, UserInfoExecutorImpl())
                .execute(CreateUserFromSocialUseCaseParam(gameInfo, SocialUserInfo(loginType = LoginType.GUEST))).first()
        )
        // Exactly one message is added for this user, which is why the count below must be 1.
        backend.Backend.addInboxMessage(user.userId, "event", "Welcome", "Hello")
        val discovery = DiscoveryUseCaseImpl(ApolloDiscoveryExecutorImpl())
        val param = ApolloDiscoveryUseCaseParam(gameInfo, user, "device-9", "en")
        val info = success(discovery.execute(param).first()).discoveryInfo

        val count = MessageCountUseCaseImpl(gameInfo, ApolloMessageCountExecutorImpl())
        count.setGameContext(VGSDKGameContext("role-1", "server-1"))
        assertEquals(1, success(count(ApolloMessageCountUseCaseParam(info)).first()).count)

        // After stopDiscovery, the same param yields Resource.CancelledResult instead of a new
        // success.
        discovery.stopDiscovery()
        assertTrue(discovery.execute(param).first() is Resource.CancelledResult)
    }
}
