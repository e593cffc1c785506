/*
 * Checks that CallbackPayload reaches Unity as a JSON envelope. sendMessageOk targets PassSDK's
 * OnApiOk and sendMessageError targets OnApiError, each with a body of identifier, value and
 * isByUnityPlayer. UnityPlayer.messages records each send as an array of object name, method and
 * body.
 */
package com.quadeno.passsdk_unity_wrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.quadeno.passsdk_unity_wrapper.model.PassError;
import com.unity3d.player.UnityPlayer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackPayloadTest {
    @Before
    public void clear() {
        // The message list is static, so it is emptied before each test for the count of 2 to
        // hold.
        UnityPlayer.messages.clear();
    }

    @Test
    public void okAndErrorReachUnityInTheEnvelope() {
        new CallbackPayload("id-1", "success", true).sendMessageOk();
        new CallbackPayload("id-2", new Gson().toJson(new PassError("User canceled", 9009)), true)
                .sendMessageError();

        assertEquals(2, UnityPlayer.messages.size());
        assertArrayEquals(new String[] {"PassSDK", "OnApiOk",
                "{\"identifier\":\"id-1\",\"value\":\"success\",\"isByUnityPlayer\":true}"},
                UnityPlayer.messages.get(0));
        // The error value is JSON text produced by Gson, so it sits inside the envelope as an
        // escaped string rather than as a nested object.
        assertArrayEquals(new String[] {"PassSDK", "OnApiError",
                "{\"identifier\":\"id-2\",\"value\":\"{\\\"message\\\":\\\"User canceled\\\",\\\"code\\\":9009}\""
                        + ",\"isByUnityPlayer\":true}"},
                UnityPlayer.messages.get(1));
    }
}
