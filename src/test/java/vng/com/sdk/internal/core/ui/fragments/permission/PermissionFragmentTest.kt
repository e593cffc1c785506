/*
 * Opens PermissionFragment in MainActivity for a single permission and records the statuses that a
 * PermissionResultReceiver under "permissions_result" passes to its callback. A permission granted
 * beforehand must be answered with Granted. For a permission not granted, the test reads the
 * request Robolectric recorded, answers it with a denial, and expects one Denied status whose
 * message names the permission. In both cases the host activity must be finishing, and tearDown
 * unregisters the receiver.
 */
package vng.com.sdk.internal.core.ui.fragments.permission

import android.Manifest
import android.content.Intent
import android.os.Looper
import host.BackendStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import vng.com.sdk.core.interfaces.PermissionRequestStatus
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.PermissionResultReceiver
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.ui.activities.main.MainActivity

/**
 * The permission screen answers "permissions_result" with what the system says and closes.
 */
@RunWith(RobolectricTestRunner::class)
class PermissionFragmentTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The SDK made here may be the one later tests share: its servers are the stand-in.
        BackendStandIn.start()
        SdkCore.getOrCreate(RuntimeEnvironment.getApplication(), isTrackingInstall = false)
        ShadowLooper.idleMainLooper()
    }

    @After
    fun tearDown() {
        BroadcastHelper.getInstance(context).unregister()
    }

    private fun request(permission: String): Pair<List<PermissionRequestStatus>, MainActivity> {
        val answers = mutableListOf<PermissionRequestStatus>()
        // The receiver gets its own GameConfig holder under the "game" preferences.
        val gameConfig = ConfigHolder(context.getSharedPreferences("game", 0), "game", GameConfig::class.java, GameConfig())
        // Registration happens before the activity is built, so an answer sent while the activity
        // is being set up, as in the granted case, still reaches answers.
        BroadcastHelper.getInstance(context).register(PermissionResultReceiver("permissions_result", gameConfig).apply {
            setCallback { answers += it }
        })
        val intent = MainActivity.createIntent(context, PermissionFragment::class.java, {
            putStringArrayList(PermissionFragment.KEY_PERMISSIONS, arrayListOf(permission))
        }, Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return answers to activity
    }

    @Test
    fun grantedPermissionAnswersGrantedAndCloses() {
        // Granted on the application's shadow before the request, so the permission is already
        // held when the fragment asks.
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (answers, activity) = request(Manifest.permission.RECORD_AUDIO)
        assertEquals(listOf(PermissionRequestStatus.Granted), answers)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refusedPermissionAnswersDeniedNamingIt() {
        val (answers, activity) = request(Manifest.permission.CAMERA)
        val shadow = shadowOf(activity)
        val asked = shadow.lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), asked.requestedPermissions.toList())
        // -1 is PackageManager.PERMISSION_DENIED. Reusing the recorded request code matches this
        // result to the request the activity made.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        shadowOf(Looper.getMainLooper()).idle()
        // single() also proves that exactly one status was sent.
        val denied = answers.single() as PermissionRequestStatus.Denied
        assertTrue(denied.message!!.contains(Manifest.permission.CAMERA))
        assertTrue(activity.isFinishing)
    }
}
