/*
 * Checks the order the Play Integrity bridge requires. A request before prepare is refused, and
 * preparing with project number 0 is refused. A nonzero number prepares the bridge, after which a
 * request yields a token whose payload carries the request hash, and an over-long hash is refused
 * without unpreparing. Answers are four-element arrays read through InstallKeyBridgeTest.Answers
 * after the main looper is idled.
 */
package com.lorlarix.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import com.unity3d.player.UnityPlayer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayIntegrityBridgeTest {
    private final InstallKeyBridgeTest.Answers answers = new InstallKeyBridgeTest.Answers();

    private Object[] next() throws InterruptedException {
        // Runs pending main-looper work before waiting, so answers posted to the main thread are
        // delivered.
        shadowOf(Looper.getMainLooper()).idle();
        return answers.next();
    }

    @Test
    public void preparesThenIssuesATokenBoundToTheRequestHash() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayIntegrityBridge.request("hash", answers);
        // Element 0 is a status (2 for a refusal, 0 for success), element 1 a code, element 2 the
        // token text and element 3 a message.
        assertArrayEquals(new Object[] {2, -19, "", "not prepared"}, next());

        PlayIntegrityBridge.prepare(0, answers);
        Object[] refused = next();
        assertEquals(2, refused[0]);
        assertEquals(-16, refused[1]);

        PlayIntegrityBridge.prepare(123456789L, answers);
        assertArrayEquals(new Object[] {0, 0, "", null}, next());
        assertTrue(PlayIntegrityBridge.isPrepared());
        assertEquals(123456789L, PlayIntegrityBridge.getPreparedCloudProjectNumber());

        PlayIntegrityBridge.request("hash-of-request", answers);
        Object[] token = next();
        assertEquals(0, token[0]);
        // The token is read as URL-safe Base64 of a JSON verdict, and requestHash must echo the
        // hash passed to request.
        JSONObject verdict = new JSONObject(new String(Base64.decode((String) token[2], Base64.URL_SAFE)));
        assertEquals("hash-of-request", verdict.getString("requestHash"));

        // 501 characters are expected to fail with code -17.
        PlayIntegrityBridge.request("x".repeat(501), answers);
        Object[] tooLong = next();
        assertEquals(2, tooLong[0]);
        assertEquals(-17, tooLong[1]);
        assertTrue(PlayIntegrityBridge.isPrepared()); // only -19 drops the provider
    }
}
