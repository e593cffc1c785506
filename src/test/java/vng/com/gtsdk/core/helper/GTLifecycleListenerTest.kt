/*
 * Checks that a signed-in player coming back from the background causes a log request that marks
 * the user as active. The test starts the Unity host and puts a guest user into the SDK's user
 * configuration. It then moves the process lifecycle from stopped to started and waits until the
 * fake backend has received a Log.writeLog request carrying that user's ID.
 */
package vng.com.gtsdk.core.helper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import backend.Backend
import host.UnityHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.updateConfig

@RunWith(RobolectricTestRunner::class)
class GTLifecycleListenerTest {

    @Test
    fun aSignedInPlayerReturningToTheGameIsLoggedAsActive() {
        val host = UnityHost()
        host.start()
        // Set before the lifecycle events, so the log request they cause can be matched by this
        // userId.
        SdkCore.instance.userConfig.updateConfig { it.copy(userInfo = UserInfo(userId = "1000042", loginType = LoginType.GUEST)) }

        // The game goes to the background and comes back (the app's lifecycle, which GTSDK.INIT's handler observes)
        val app = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // ON_STOP first brings the registry down from started, so the following ON_START is a real
        // transition rather than a repeat of the current state.
        app.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        app.handleLifecycleEvent(Lifecycle.Event.ON_START)
        host.until { Backend.received("gtsdk").any { it["do"] == "Log.writeLog" && it["userID"] == "1000042" } }

        // The record may hold several writeLog requests, so only the newest one is checked.
        val log = Backend.received("gtsdk").last { it["do"] == "Log.writeLog" }
        assertEquals("1000042", log["userID"])
        assertEquals("active", log["action"])
        // Only the GU_ prefix is asserted for a guest login; the rest of the type value is left
        // open.
        assertTrue(log["type"].toString().startsWith("GU_"))
    }
}
