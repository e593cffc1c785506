/*
 * Checks that DeviceIdBridge returns the ANDROID_ID written to secure settings and the OS user
 * worked out from the process UID.
 */
package com.lorlarix.security;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.provider.Settings;
import com.unity3d.player.UnityPlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdBridgeTest {
    @Test
    public void answersTheAndroidIdAndTheOsUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");

        assertEquals("9774d56d682e549c", DeviceIdBridge.getSsaid());
        // The expected user is computed from the running UID, so the check holds for whatever UID
        // the test process gets.
        assertEquals(android.os.Process.myUid() / 100000, DeviceIdBridge.getOsUser());
    }
}
