package com.quadeno.passsdk_unity_wrapper

import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import backend.Backend
import clevertap.CleverTapService
import com.clevertap.android.sdk.CleverTapAPI
import com.unity3d.player.UnityPlayer
import host.UnityHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import vng.com.sdk.R
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.remote.executors.ApolloMessageCountExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.UserInfoExecutorImpl
import vng.com.sdk.internal.core.domain.requests.ApolloMessageCountRequest
import vng.com.sdk.internal.core.domain.requests.BaseCreateGuestUserRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.enums.LoginType

/**
 * The app inbox wrapper as Unity calls it, with a guest signed in on the backend stand-in: its
 * answers go to the host's native bridge (VGSDKNativeCallback), which the shadow keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowVGSDKNativeCallback::class])
class VGSDKAppInboxWrapperTest {

    private val host = UnityHost()

    @Before
    fun setUp() {
        ShadowVGSDKNativeCallback.ok.clear()
        host.start()
    }

    /**
     * A guest signed in on the stand-in and in the SDK.
     */
    private fun signIn(device: String): UserInfo {
        val sdk = SdkCore.instance
        val user = runBlocking {
            (UserInfoExecutorImpl().executeRequest(
                BaseCreateGuestUserRequest(sdk.gameInfo, GameConfig(deviceId = device, lang = "en"), SocialUserInfo(loginType = LoginType.GUEST))
            ) as Resource.Success).data
        }
        sdk.userConfig.update { it.copy(userInfo = user) }
        sdk.loggedInUser.value = user
        gameInFront()
        return user
    }

    /** The host does not resume the game's activity when the SDK's screen over it closes. */
    private fun gameInFront() = SdkCore.instance.activityHelper.onActivityResumed(UnityPlayer.currentActivity)

    private fun textView(prefix: String): TextView? {
        fun find(v: View): TextView? = when {
            v.visibility != View.VISIBLE -> null
            v is TextView && v.text.startsWith(prefix) -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        val wm = WindowManagerGlobal.getInstance()
        return wm.viewRootNames.mapNotNull { wm.getRootView(it) }.firstNotNullOfOrNull { find(it) }
    }

    /**
     * One test, as the SDK is one per sandbox and its screens start from the application it
     * started with.
     */
    @Test
    fun inboxAndInAppMessagesAnswer() {
        host.play("call VGSDKAppInboxWrapper setGameContext {\"roleId\":\"r1\",\"serverId\":\"s1\"}")
        assertEquals(VGSDKGameContext("r1", "s1"), SdkCore.instance.getGameContext())

        val user = signIn("device-inbox")
        Backend.addInAppMessage(user.userId, "NATIVE_HALF_MODAL", "Weekend event", "Double gold",
            """[{"label":"Play","style":"primary","type":"DEEP_LINK","value":"game://event"}]""")
        Backend.addInboxMessage(user.userId, "news", "Hello", "A gift waits")
        host.play("call VGSDKAppInboxWrapper setInAppMessageDeepLinkListener \"dl1\"")
        SdkCore.instance.connectApollo(user, true)
        host.until { textView("Double") != null }
        assertEquals("Double gold", textView("Double")?.text?.toString())

        host.play("click Play")
        host.until { textView("Double") == null && ShadowVGSDKNativeCallback.ok.isNotEmpty() }
        assertNull(textView("Double"))
        assertEquals(listOf("""{"identifier":"dl1","value":"game://event","isByUnityPlayer":false}"""), ShadowVGSDKNativeCallback.ok)

        host.play("call VGSDKAppInboxWrapper showFloatingButton")
        host.until { UnityPlayer.currentActivity.findViewById<View>(R.id.app_inbox_button)?.findViewWithTag<View>("dot")?.visibility == View.VISIBLE }
        val button = UnityPlayer.currentActivity.findViewById<View>(R.id.app_inbox_button)!!
        assertEquals(View.VISIBLE, button.findViewWithTag<View>("dot").visibility)

        host.play("click app_inbox_button")
        host.until { textView("Hello") != null }
        textView("Hello")!!.performClick()
        val read = UnityPlayer.currentActivity.getColor(R.color.sdk_in_app_text)
        host.until { textView("Hello")!!.currentTextColor == read } // painted read: the server has it read
        host.play("click imgClose")
        gameInFront()
        host.play("call VGSDKAppInboxWrapper hideFloatingButton")
        val discovery = SdkCore.instance.getApolloDiscoveryLive().value!!
        val count = runBlocking {
            (ApolloMessageCountExecutorImpl().executeRequest(ApolloMessageCountRequest(SdkCore.instance.gameInfo, discovery)) as Resource.Success).data
        }
        assertEquals(0, count.count)
        assertNull(UnityPlayer.currentActivity.findViewById(R.id.app_inbox_button))

        CleverTapService.deliverInbox(UnityPlayer.currentActivity, """[{"_id":"ct1","msg":{"type":"simple","bg":"#FFFFFF",
            "content":[{"title":{"text":"Season pass","color":"#000000"},"message":{"text":"Claim","color":"#000000"},
            "action":{"url":{"android":{"text":""}},"hasLinks":true,"links":[{"type":"kv","text":"Gold","color":"#000000","bg":"#FFFFFF","kv":{"reward":"gold"}}]}}]}}]""")
        host.until { CleverTapAPI.getInstances().values.any { it.allInboxMessages.isNotEmpty() } }
        host.play("call VGSDKAppInboxWrapper openAppInbox {\"provider\":\"CLEVERTAP\",\"style\":\"{}\"} \"inbox1\"", "click Gold")
        host.until { ShadowVGSDKNativeCallback.ok.any { it.contains("\"inbox1\"") } }
        val answer = JSONObject(ShadowVGSDKNativeCallback.ok.last())
        assertEquals("inbox1", answer.getString("identifier"))
        val value = JSONObject(answer.getString("value"))
        assertEquals("ct1", value.getJSONObject("message").getString("messageId"))
        assertEquals("Season pass", value.getJSONObject("messageContent").getString("title"))
        assertEquals("""{"reward":"gold"}""", value.getJSONObject("buttonDataPayload").toString())
    }
}
