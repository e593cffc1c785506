package kr.lorlarix.securestorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.CharConversionException;
import java.security.KeyStore;
import java.util.Locale;

import javax.crypto.AEADBadTagException;

/**
 * String storage backed by EncryptedSharedPreferences. A failed open is
 * retried in-process after a 1 s backoff when it is classified as transient.
 */
public final class SecureStorage {

    /**
     * Values returned by ensureReady. Only STATE_TRANSIENT is retried automatically.
     */
    public static final int STATE_OK = 0;
    public static final int STATE_UNDECRYPTABLE = 1;
    public static final int STATE_TRANSIENT = 2;

    private static final String TAG = "Lorlarix.SecureStorage";
    private static final String PREFS_FILE = "lorlarix_secure_storage";
    /**
     * Minimum gap between automatic retries. It is measured with elapsedRealtime, so wall-clock
     * changes do not affect it.
     */
    private static final long REINIT_INTERVAL_MS = 1_000L;
    /**
     * Bounds every cause-chain walk, so a long or looping chain cannot stall.
     */
    private static final int MAX_CAUSE_DEPTH = 12;

    private final Context appContext;
    private SharedPreferences prefs;
    private long lastInitAttemptMs;
    private String lastError;
    private int initState = STATE_TRANSIENT;
    private String initError;

    public SecureStorage(Context context) {
        this.appContext = context.getApplicationContext();
        init();
    }

    private void init() {
        // The backoff is counted from the start of this attempt. prefs is cleared so a failed
        // re-init never leaves an older instance in use.
        lastInitAttemptMs = SystemClock.elapsedRealtime();
        prefs = null;
        MasterKey masterKey;
        try {
            masterKey = new MasterKey.Builder(appContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
        } catch (Exception e) {
            // A master key failure is always treated as transient.
            initState = STATE_TRANSIENT;
            initError = "master key: " + describe(e);
            Log.e(TAG, "init failed (transient, data kept): " + initError);
            return;
        }
        try {
            prefs = EncryptedSharedPreferences.create(
                    appContext,
                    PREFS_FILE,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
            initState = STATE_OK;
            initError = null;
        } catch (Exception e) {
            // An undecryptable store is never retried by ensureReady. It stays unusable until
            // discardAndReinit or forceReset.
            boolean undecryptable = isUndecryptable(e);
            initState = undecryptable ? STATE_UNDECRYPTABLE : STATE_TRANSIENT;
            initError = "open: " + describe(e);
            Log.e(TAG, "init failed (" + (undecryptable ? "undecryptable" : "transient, data kept")
                    + "): " + initError);
        }
    }

    /**
     * Walks the cause chain and reports whether the failure means the stored
     * data cannot be decrypted (bad tag, corrupt keyset or ciphertext).
     */
    private static boolean isUndecryptable(Throwable t) {
        int depth = 0;
        while (t != null && depth++ < MAX_CAUSE_DEPTH) {
            if (t instanceof AEADBadTagException) return true;
            if (t instanceof CharConversionException) return true;
            // Matched by class name, so the protobuf exception class need not be imported.
            if (t.getClass().getName().endsWith("InvalidProtocolBufferException")) return true;
            String m = t.getMessage();
            if (m != null) {
                String lower = m.toLowerCase(Locale.US);
                if (lower.contains("invalid keyset")
                        || lower.contains("empty keyset")
                        || lower.contains("ciphertext too short")) {
                    return true;
                }
            }
            t = t.getCause();
        }
        return false;
    }

    /**
     * Example output: "IOException: open failed <- AEADBadTagException: null".
     */
    private static String describe(Throwable t) {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        while (t != null && depth++ < MAX_CAUSE_DEPTH) {
            if (depth > 1) sb.append(" <- ");
            sb.append(t.getClass().getSimpleName()).append(": ").append(t.getMessage());
            t = t.getCause();
        }
        return sb.toString();
    }

    /**
     * @return {@link #STATE_OK} when prefs are ready for this process;
     * otherwise the classified reason the prefs could not be obtained.
     */
    public synchronized int ensureReady() {
        // Once open, the store stays open for the life of this instance, except during a reset.
        if (prefs != null) return STATE_OK;
        // Transient failure: cheap in-process retry after the backoff interval.
        if (initState == STATE_TRANSIENT
                && SystemClock.elapsedRealtime() - lastInitAttemptMs >= REINIT_INTERVAL_MS) {
            init();
        }
        return prefs != null ? STATE_OK : initState;
    }

    /** Diagnostic from the most recent failed open; null once healthy. */
    public synchronized String getInitError() { return initError; }

    /**
     * Delete the storage file and recreate it empty, keeping the master key.
     * Values stored before are gone.
     *
     * @return true if storage is healthy after the reset.
     */
    public synchronized boolean discardAndReinit() {
        // Deletion failure is only logged. init still runs, and its result decides the return
        // value.
        try { appContext.deleteSharedPreferences(PREFS_FILE); }
        catch (Exception e) { Log.e(TAG, "deleteSharedPreferences failed: " + e.getMessage()); }
        init();
        return prefs != null;
    }

    /**
     * Discards the storage file and re-initializes; if that does not help,
     * also deletes the master key from AndroidKeyStore, discards the file
     * again and re-initializes, which generates a new master key and starts
     * empty. Any value that lived only in this storage is lost.
     *
     * @return true if storage is healthy afterward.
     */
    public synchronized boolean forceReset() {
        // 1) Try the cheap path first: file-only discard + reinit.
        try { appContext.deleteSharedPreferences(PREFS_FILE); }
        catch (Exception e) { Log.e(TAG, "forceReset: deleteSharedPreferences failed: " + e.getMessage()); }
        init();
        if (prefs != null) {
            Log.w(TAG, "forceReset: storage file discarded and recreated");
            return true;
        }

        // 2) File-only reset did not fix it; delete the master key as well.
        //    Deleting the keystore alias forces MasterKey.Builder to create a
        //    fresh AES-256-GCM key on the next init.
        try {
            KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, with null parameters, before entries can be deleted.
            ks.load(null);
            ks.deleteEntry(MasterKey.DEFAULT_MASTER_KEY_ALIAS);
        } catch (Exception e) {
            Log.e(TAG, "forceReset: master key delete failed: " + describe(e));
        }
        // Without the old master key the existing file cannot be decrypted, so it is discarded
        // again before the fresh key is created.
        try { appContext.deleteSharedPreferences(PREFS_FILE); }
        catch (Exception e) { Log.e(TAG, "forceReset: deleteSharedPreferences failed: " + e.getMessage()); }
        init();
        if (prefs != null) {
            Log.w(TAG, "forceReset: master key and storage file discarded and recreated");
        } else {
            Log.e(TAG, "forceReset: storage is still unusable: " + initError);
        }
        return prefs != null;
    }

    public synchronized String getString(String key) {
        // null means not initialized, absent or unreadable. tryGetString tells these cases apart.
        if (prefs == null) { lastError = "prefs not initialized"; return null; }
        try {
            return prefs.getString(key, null);
        } catch (Exception e) {
            // An unreadable value is recorded and returned as null, so
            // callers treat it as an absent entry.
            lastError = e.getClass().getSimpleName() + ": " + e.getMessage();
            Log.e(TAG, "getString failed for key='" + key + "': " + lastError);
            return null;
        }
    }

    /**
     * Tri-state read. Returns one of:
     * <ul>
     *   <li>{@code "N"} — entry absent, or present but unreadable.</li>
     *   <li>{@code "F" + value} — entry exists and decrypts to value.</li>
     *   <li>{@code "E" + reason} — storage is not initialized.</li>
     * </ul>
     */
    public synchronized String tryGetString(String key) {
        if (prefs == null) {
            // "E" is returned only when storage is not open. Read failures on an open store yield
            // "N".
            return "E" + (initError != null ? initError : "prefs not initialized");
        }
        try {
            String value = prefs.getString(key, null);
            // The prefix keeps a stored empty string distinct from absence. A stored "" returns
            // "F", while a missing key returns "N".
            return value != null ? "F" + value : "N";
        } catch (Exception e) {
            lastError = e.getClass().getSimpleName() + ": " + e.getMessage();
            Log.e(TAG, "tryGetString: value unreadable, treated as absent. key='" + key + "': " + lastError);
            return "N";
        }
    }

    public synchronized boolean setString(String key, String value) {
        if (prefs == null) { lastError = "prefs not initialized"; return false; }
        try {
            // apply() queues the write, so true means accepted, not yet written to disk.
            prefs.edit().putString(key, value).apply();
            return true;
        } catch (Exception e) {
            lastError = e.getClass().getSimpleName() + ": " + e.getMessage();
            Log.e(TAG, "setString failed for key='" + key + "': " + lastError);
            return false;
        }
    }

    public synchronized boolean hasKey(String key) {
        if (prefs == null) return false;
        try {
            return prefs.contains(key);
        } catch (Exception e) {
            lastError = e.getClass().getSimpleName() + ": " + e.getMessage();
            Log.e(TAG, "hasKey failed for key='" + key + "': " + lastError);
            return false;
        }
    }

    public synchronized boolean deleteKey(String key) {
        if (prefs == null) return false;
        try {
            prefs.edit().remove(key).apply();
            return true;
        } catch (Exception e) {
            lastError = e.getClass().getSimpleName() + ": " + e.getMessage();
            Log.e(TAG, "deleteKey failed for key='" + key + "': " + lastError);
            return false;
        }
    }

    public synchronized boolean deleteAll() {
        if (prefs == null) return false;
        try {
            prefs.edit().clear().apply();
            return true;
        } catch (Exception e) {
            lastError = e.getClass().getSimpleName() + ": " + e.getMessage();
            Log.e(TAG, "deleteAll failed: " + lastError);
            return false;
        }
    }

    /**
     * Returns the last read/write error and clears it, so a second call returns null. Open
     * failures are kept in initError instead.
     */
    public synchronized String consumeLastError() {
        String e = lastError;
        lastError = null;
        return e;
    }

    public synchronized boolean isHealthy() {
        return prefs != null;
    }
}
