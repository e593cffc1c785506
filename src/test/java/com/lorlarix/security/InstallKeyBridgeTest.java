/*
 * Exercises InstallKeyBridge's callback API: creating an install key from a Base64 nonce, signing
 * with it, deleting it and refusing bad input. Answers turns the callbacks into a queue the test
 * reads in order, so each call is checked against the answer it produced. Success has status 0.
 * The failures shown have status 2, an error code, an empty result and a message.
 */
package com.lorlarix.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import host.Device;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallKeyBridgeTest {
    /** One BridgeCallback answer: status, errorCode, result, error. */
    static final class Answers implements BridgeCallback {
        /**
         * Callbacks may arrive on another thread, so a blocking queue hands them to the test
         * thread.
         */
        final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();

        @Override
        public void onResult(int status, int errorCode, String result, String error) {
            queue.add(new Object[] {status, errorCode, result, error});
        }

        Object[] next() throws InterruptedException {
            Object[] answer = queue.poll(20, TimeUnit.SECONDS);
            // A missing callback fails the test after 20 seconds instead of blocking it forever.
            if (answer == null) throw new AssertionError("no answer");
            return answer;
        }
    }

    private final Answers answers = new Answers();

    @Before
    public void setUp() {
        Device.setUp();
    }

    @Test
    public void createsAnInstallKeyAndSignsWithIt() throws Exception {
        InstallKeyBridge.createInstallKey(Base64.encodeToString("server-nonce".getBytes(), Base64.NO_WRAP), answers);
        Object[] created = answers.next();
        assertEquals(0, created[0]);
        JSONObject key = new JSONObject((String) created[2]);
        assertTrue(InstallKeyBridge.hasInstallKey());
        assertEquals(InstallKeyBridge.getInstallKeyId(), key.getString("keyId"));
        assertFalse(key.getBoolean("attested")); // no attestation authority here
        // The first chain entry is read as an X.509-encoded EC public key, which is used below to
        // check the signature.
        byte[] publicKey = Base64.decode(key.getJSONArray("chain").getString(0), Base64.NO_WRAP);

        byte[] data = "payload".getBytes();
        InstallKeyBridge.sign(Base64.encodeToString(data, Base64.NO_WRAP), answers);
        Object[] signed = answers.next();
        assertEquals(0, signed[0]);
        Signature verify = Signature.getInstance("SHA256withECDSA");
        verify.initVerify(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(publicKey)));
        verify.update(data);
        // The signature over the raw payload bytes verifies with SHA256withECDSA, so sign works on
        // the decoded data, not on the Base64 text.
        assertTrue(verify.verify(Base64.decode((String) signed[2], Base64.NO_WRAP)));

        InstallKeyBridge.deleteInstallKey();
        assertEquals("", InstallKeyBridge.getInstallKeyId());
        // Signing after deletion answers the no-key error instead of creating a new key.
        InstallKeyBridge.sign(Base64.encodeToString(data, Base64.NO_WRAP), answers);
        assertArrayEquals(new Object[] {2, InstallKeyBridge.ERR_NO_KEY, "", "install key not found"}, answers.next());
    }

    @Test
    public void badNoncesAreRefusedAndKeepTheKey() throws Exception {
        InstallKeyBridge.createInstallKey(Base64.encodeToString("first".getBytes(), Base64.NO_WRAP), answers);
        assertEquals(0, answers.next()[0]);
        String keyId = InstallKeyBridge.getInstallKeyId();

        // Bad nonces, whether empty or not valid Base64, are refused with ERR_INVALID_INPUT and
        // leave the first key in place.
        InstallKeyBridge.createInstallKey("", answers);
        assertArrayEquals(new Object[] {2, InstallKeyBridge.ERR_INVALID_INPUT, "", "empty nonce"}, answers.next());
        InstallKeyBridge.createOneTimeAttestation("not base64!", answers);
        assertEquals(InstallKeyBridge.ERR_INVALID_INPUT, answers.next()[1]);
        assertEquals(keyId, InstallKeyBridge.getInstallKeyId());

        InstallKeyBridge.createOneTimeAttestation(Base64.encodeToString("once".getBytes(), Base64.NO_WRAP), answers);
        assertEquals(0, answers.next()[0]);
        assertEquals(keyId, InstallKeyBridge.getInstallKeyId()); // the one-time key replaces nothing
    }
}
