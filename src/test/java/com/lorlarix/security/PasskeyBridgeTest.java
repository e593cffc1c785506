/*
 * Exercises the passkey bridge in four steps: it registers a credential, tries to register again
 * with that credential excluded, signs in with it, then asks for a credential on a relying party
 * that has none. PasskeyBridge reports each outcome through a Callback that pushes status and JSON
 * onto a blocking queue, and next() drains that queue in call order, so each call is checked
 * before the next one starts. A status of 0 means success, and the later status checks carry their
 * meaning as trailing notes.
 */
package com.lorlarix.security;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import host.Device;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasskeyBridgeTest {
    private final LinkedBlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
    /**
     * The error argument is dropped, so element 0 of each queued answer is the status and element
     * 1 is the response JSON.
     */
    private final PasskeyBridge.Callback callback = (status, json, error) -> answers.add(new Object[] {status, json});

    private Object[] next() throws InterruptedException {
        // Each answer gets at most 20 seconds, so a callback that never fires fails the test
        // instead of hanging it.
        Object[] answer = answers.poll(20, TimeUnit.SECONDS);
        if (answer == null) throw new AssertionError("no answer");
        return answer;
    }

    /**
     * Builds creation options for relying party game.example with a single algorithm, -7. A
     * credential id adds an excludeCredentials entry, while null leaves the key out.
     */
    private static String creation(String excluded) {
        return "{\"rp\":{\"id\":\"game.example\",\"name\":\"Game\"},\"user\":{\"id\":\"dXNlci0x\",\"name\":\"u1\","
                + "\"displayName\":\"U1\"},\"challenge\":\"Y2hhbGxlbmdl\",\"pubKeyCredParams\":[{\"type\":\"public-key\","
                + "\"alg\":-7}]" + (excluded == null ? ""
                : ",\"excludeCredentials\":[{\"type\":\"public-key\",\"id\":\"" + excluded + "\"}]") + "}";
    }

    @Test
    public void registersThenAuthenticates() throws Exception {
        Device.setUp();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PasskeyBridge.register(activity, creation(null), callback);
        Object[] registered = next();
        assertEquals(0, registered[0]);
        // This id is used again, first as the exclusion in the second registration and then in the
        // check after sign-in.
        String id = new JSONObject((String) registered[1]).getString("id");

        PasskeyBridge.register(activity, creation(id), callback);
        assertEquals(6, next()[0]); // ALREADY_REGISTERED

        PasskeyBridge.authenticate(activity, "{\"rpId\":\"game.example\",\"challenge\":\"bm9uY2U\"}", true, callback);
        Object[] signedIn = next();
        assertEquals(0, signedIn[0]);
        assertEquals(id, new JSONObject((String) signedIn[1]).getString("id"));

        PasskeyBridge.authenticate(activity, "{\"rpId\":\"other.example\",\"challenge\":\"bm9uY2U\"}", false, callback);
        assertEquals(7, next()[0]); // NO_CREDENTIAL
    }
}
