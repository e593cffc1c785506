/*
 * Carries one unread message from the backend to the inbox button by calling the executors
 * directly, with no use cases in between. The steps are: create a guest user, add a message for
 * it, run discovery with the user's session id, then ask for the message count with the discovery
 * info. showInbox receives a flag that is true only when the count is zero. With one message
 * waiting, the child tagged "dot" under the inbox button must be visible.
 */
package vng.com.sdk.internal.core.helper

import android.app.Activity
import android.view.View
import backend.Backend
import host.BackendStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.R
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.remote.executors.ApolloDiscoveryExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.ApolloMessageCountExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.UserInfoExecutorImpl
import vng.com.sdk.internal.core.domain.requests.ApolloDiscoveryRequest
import vng.com.sdk.internal.core.domain.requests.ApolloMessageCountRequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateGuestUserRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The unread count Apollo answers reaches the inbox button over the game: a red dot while
 * messages wait.
 */
@RunWith(RobolectricTestRunner::class)
class AppInboxOverlayManagerTest {

    @Before
    fun setUp() {
        BackendStandIn.start()
    }

    @After
    fun tearDown() = BackendStandIn.stop()

    @Test
    fun messageCountReachesTheInboxButton() = runBlocking {
        val gameInfo = GameInfo.load(RuntimeEnvironment.getApplication())
        // Each executor result is cast straight to Resource.Success, so a failed call ends the
        // test with a ClassCastException rather than an assertion message.
        val user = (UserInfoExecutorImpl().executeRequest(
            BaseCreateGuestUserRequest(gameInfo, GameConfig(deviceId = "device-1", lang = "en"), SocialUserInfo(loginType = LoginType.GUEST))
        ) as Resource.Success).data
        Backend.addInboxMessage(user.userId, "news", "Hello", "A gift waits")
        val discovery = (ApolloDiscoveryExecutorImpl().executeRequest(
            ApolloDiscoveryRequest(accessToken = user.sessionId, gameId = gameInfo.gameId, userId = user.userId, gameInfo = gameInfo)
        ) as Resource.Success).data
        val count = (ApolloMessageCountExecutorImpl().executeRequest(
            ApolloMessageCountRequest(gameInfo, discovery.discoveryInfo)
        ) as Resource.Success).data
        // The button is later looked up through this activity's view tree, so showInbox has to
        // attach it to this running activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        AppInboxOverlayManager.showInbox(activity, count.count == 0, false)

        val button = activity.findViewById<View>(R.id.app_inbox_button)!!
        assertEquals(View.VISIBLE, button.findViewWithTag<View>("dot").visibility)
    }
}
