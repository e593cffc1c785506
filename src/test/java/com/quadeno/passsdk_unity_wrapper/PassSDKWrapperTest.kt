package com.quadeno.passsdk_unity_wrapper

import android.Manifest
import android.content.pm.PackageManager
import host.UnityHost
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import vng.com.sdk.internal.core.SdkCore

@RunWith(RobolectricTestRunner::class)
class PassSDKWrapperTest {

    @Test
    fun setupSdkStartsTheSdkAndAnswersSuccess() {
        val host = UnityHost()
        host.play("call PassSDKWrapper setupSdk \"id1\"")

        assertArrayEquals(arrayOf("PassSDK", "OnApiOk",
            "{\"identifier\":\"id1\",\"value\":\"success\",\"isByUnityPlayer\":true}"), host.answer("id1"))
    }

    @Test
    fun theWrapperActivityStartedThroughItsCompanionRunsTheInitWithItsPermissions() {
        val host = UnityHost()
        host.play("call com.quadeno.passsdk_unity_wrapper.activity.PassSdkWrapperActivity\$Companion startActivity")

        assertTrue(host.until { ShadowLog.getLogsForTag("PassSdkWrapperActivity").any { it.msg == "init onComplete:" } })
        assertTrue(SdkCore.existingInstance != null)
        assertTrue(host.started.any { it.component?.className?.endsWith("PassSdkWrapperActivity") == true })
        assertEquals(PackageManager.PERMISSION_GRANTED,
            RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO))
    }
}
