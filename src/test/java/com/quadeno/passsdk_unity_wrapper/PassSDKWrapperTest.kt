package com.quadeno.passsdk_unity_wrapper

import host.UnityHost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PassSDKWrapperTest {

    @Test
    fun setupSdkStartsTheSdkAndAnswersSuccess() {
        val messages = UnityHost().play("call PassSDKWrapper setupSdk \"id1\"", "wait 1500")

        assertEquals(1, messages.size)
        assertArrayEquals(arrayOf("PassSDK", "OnApiOk",
            "{\"identifier\":\"id1\",\"value\":\"success\",\"isByUnityPlayer\":true}"), messages[0])
    }
}
