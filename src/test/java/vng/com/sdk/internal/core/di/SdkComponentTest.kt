package vng.com.sdk.internal.core.di

import android.os.Looper
import host.BackendStandIn
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vng.com.sdk.internal.core.SdkCore

/**
 * SdkCore's initialisation builds the SDK's component, which sets every @Inject member of SdkCore.
 */
@RunWith(RobolectricTestRunner::class)
class SdkComponentTest {

    @Before
    fun setUp() {
        BackendStandIn.start()
    }

    @After
    fun tearDown() {
        BackendStandIn.stop()
    }

    @Test
    fun initialisationInjectsEveryMember() {
        // The SDK is one per JVM and keeps the base URLs it starts with: point them at the stand-in first
        host.BackendStandIn.start()
        val sdk = SdkCore.getOrCreate(RuntimeEnvironment.getApplication(), false)
        shadowOf(Looper.getMainLooper()).idle()

        listOf(
            sdk.uncaughtExceptionHandlerLazy, sdk.analyticsLazy, sdk.paymentManagerLazy, sdk.socialManagerLazy,
            sdk.migrationLazy, sdk.sdkContextLazy, sdk.gameConfigLazy, sdk.userConfigLazy, sdk.trackingConfigLazy,
            sdk.discoveryUseCaseLazy, sdk.messageCountUseCaseLazy, sdk.contextLazy, sdk.activityHelperLazy,
            sdk.voiceControllerLazy, sdk.configLazy, sdk.permissionHelperLazy, sdk.gameInfoLazy,
            sdk.localeHelperLazy, sdk.bootInfoUseCaseLazy, sdk.countryUseCaseLazy, sdk.apolloTrackingUseCaseLazy,
            sdk.loginSuccessUseCaseLazy, sdk.pingLazy, sdk.cleverTapLazy, sdk.acceptPolicyTrackingUseCaseLazy
        ).forEach { assertNotNull(it.get()) }
        assertNotNull(sdk.inAppMessageQueue)
        // One component: SdkCore and what it holds share its singletons.
        assertSame(sdk.gameInfo, sdk.sdkContextLazy.get().gameInfo.get())
    }
}
