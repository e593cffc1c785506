/*
 * Checks the device answers NetworkInfo gives under a fixed Robolectric configuration: language
 * codes, display size, VPN state and the rotation lock.
 */
package com.lorlarix.haeginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class NetworkInfoTest {
    @Test
    @Config(qualifiers = "fr-w400dp-h700dp-land-mdpi")
    public void answersFromTheDevice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        assertEquals("fra", NetworkInfo.NativeGetISO639Code(3));
        assertEquals("fr", NetworkInfo.NativeGetISO639Code(1));
        // With mdpi, one dp is one pixel, and landscape puts the longer 700 side across, so the
        // width is 700 and the height 400.
        assertEquals(700, NetworkInfo.getDisplayWidth());
        assertEquals(400, NetworkInfo.getDisplayHeight());
        assertFalse(NetworkInfo.isVPNActive());

        NetworkInfo.lockDeviceRotation(true);
        // The looper runs before the activity is read, so an orientation change posted to the main
        // thread is seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        NetworkInfo.lockDeviceRotation(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_USER, activity.getRequestedOrientation());
    }
}
