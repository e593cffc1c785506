/*
 * Runs the secure key-value store through one ordered pass under Robolectric. Each step reads what
 * the one before it wrote: a ready store saves two values, tells an empty value from a missing
 * one, reads through a second instance, then deletes one key and wipes the rest.
 */
package kr.lorlarix.securestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import host.Device;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageTest {
    @Test
    public void savesLoadsAndDeletes() {
        Device.setUp();
        Application app = RuntimeEnvironment.getApplication();
        SecureStorage storage = new SecureStorage(app);
        assertEquals(SecureStorage.STATE_OK, storage.ensureReady());

        assertTrue(storage.setString("session", "s-1"));
        assertTrue(storage.setString("empty", ""));
        assertEquals("s-1", storage.getString("session"));
        assertEquals("F", storage.tryGetString("empty")); // stored empty, not absent
        assertEquals("N", storage.tryGetString("missing"));
        assertEquals("s-1", new SecureStorage(app).getString("session")); // the key store keeps the master key

        assertTrue(storage.deleteKey("session"));
        assertFalse(storage.hasKey("session"));
        // forceReset must clear every entry, so the empty value saved earlier and never deleted
        // now reads back as null rather than as an empty string.
        assertTrue(storage.forceReset());
        assertNull(storage.getString("empty"));
    }
}
