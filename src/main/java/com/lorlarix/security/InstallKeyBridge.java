/*
 * Creates, reports on, deletes and signs with an EC P-256 key pair kept in AndroidKeyStore under a
 * fixed alias, plus a throwaway attested key under a second alias. Creation and signing are queued
 * on one daemon worker thread and answer through a four-argument BridgeCallback (status, error
 * code, payload, error text). The presence, keyId and delete calls run synchronously on the
 * caller's thread and do not wait for queued work. generate tries StrongBox, then the default
 * keystore with the challenge, then, for the install key only, no challenge, and returns the
 * certificate chain as JSON.
 */
package com.lorlarix.security;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;

/**
 * 설치 키 — AndroidKeyStore 에 저장되는 ECDSA(secp256r1) 서명 키.
 *
 * - Android 9(API 28)+ 에서 StrongBox 를 먼저 시도하고, 실패하면 TEE 로 생성한다.
 * - 서버 nonce 를 `attestationChallenge` 로 넣어 Key Attestation 인증서 체인을 만든다.
 * - 작업은 전용 백그라운드 스레드에서 수행하고 결과는 콜백으로 전달한다.
 *
 * [keyId] = leaf 인증서 공개키 DER 의 SHA-256 을 URL-safe Base64(무패딩, 줄바꿈 없음)로 인코딩한 값.
 */
public final class InstallKeyBridge {

    /**
     * Error codes sent as the callback's second argument; success always sends 0 there. Failures
     * pair them with status 2, except a one-time attestation that could not generate any key,
     * which sends status 1 with ERR_ATTESTATION.
     */
    public static final int ERR_NO_KEY = 1, ERR_KEYSTORE = 2, ERR_ATTESTATION = 3,
            ERR_SIGN = 4, ERR_INVALID_INPUT = 5;

    private static final String TAG = "!Unity! !LorlarixSecurity!";
    private static final String KEYSTORE = "AndroidKeyStore";
    /**
     * The two aliases are kept apart so a one-time attestation never deletes or replaces the
     * install key.
     */
    private static final String INSTALL_KEY_ALIAS = "lorlarix.security.installkey";
    private static final String ONE_TIME_KEY_ALIAS = "lorlarix.security.attest.onetime";

    private InstallKeyBridge() {}

    /**
     * One worker runs tasks in submission order, so two createInstallKey calls, or a create
     * followed by sign, never overlap; the daemon flag keeps this thread from holding up VM
     * shutdown.
     */
    private static final java.util.concurrent.ExecutorService executor =
            java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "LorlarixSecurityKey");
                thread.setDaemon(true);
                return thread;
            });

    /** 설치 키 존재 여부를 반환한다. 실패하면 false. */
    public static boolean hasInstallKey() {
        try {
            return loadKeyStore().containsAlias(INSTALL_KEY_ALIAS);
        } catch (Throwable t) {
            Log.w(TAG, "hasInstallKey failed: " + t);
            return false;
        }
    }

    /** 설치 키가 있으면 keyId(공개키 SHA-256 base64url), 없거나 실패하면 빈 문자열 반환 */
    public static String getInstallKeyId() {
        try {
            KeyStore keyStore = loadKeyStore();
            if (!keyStore.containsAlias(INSTALL_KEY_ALIAS)) return "";
            Certificate certificate = keyStore.getCertificate(INSTALL_KEY_ALIAS);
            // An alias that exists but has no certificate also yields an empty string.
            return certificate != null ? keyIdOf(certificate) : "";
        } catch (Throwable t) {
            Log.w(TAG, "getInstallKeyId failed: " + t);
            return "";
        }
    }

    /** 설치 키를 새로 생성(기존 키는 삭제)하고 nonce 를 attestationChallenge 로 묶은 체인을 반환한다.
     * @param nonceBase64 서버 nonce (Base64)
     * @param callback onResult(status, errorCode, {"keyId","chain":[base64 DER...],"attested","strongBox","error"}) */
    public static void createInstallKey(final String nonceBase64, final BridgeCallback callback) {
        // Returns at once; the result arrives later on the worker thread through the callback.
        executor.execute(() -> generate(INSTALL_KEY_ALIAS, nonceBase64, /* oneTime */ false, callback));
    }

    /** 일회용 Key Attestation 체인을 생성한다. 설치 키를 교체하지 않으며, 생성한 키는 결과 전달 후 삭제한다.
     * @param nonceBase64 일회용 nonce (Base64)
     * @param callback onResult(...) */
    public static void createOneTimeAttestation(final String nonceBase64, final BridgeCallback callback) {
        executor.execute(() -> generate(ONE_TIME_KEY_ALIAS, nonceBase64, /* oneTime */ true, callback));
    }

    /** 설치 키로 데이터를 SHA256withECDSA 서명한다.
     * @param dataBase64 서명할 데이터 (Base64)
     * @param callback onResult(status, errorCode, 서명 base64) */
    public static void sign(final String dataBase64, final BridgeCallback callback) {
        executor.execute(() -> {
            try {
                // Malformed Base64 throws IllegalArgumentException, which the first catch below
                // reports as ERR_INVALID_INPUT.
                byte[] data = android.util.Base64.decode(dataBase64, android.util.Base64.NO_WRAP);
                KeyStore keyStore = loadKeyStore();
                KeyStore.Entry entry = keyStore.getEntry(INSTALL_KEY_ALIAS, null);
                // getEntry returns null for a missing alias and a non-private-key entry fails the
                // instanceof test, so both report ERR_NO_KEY before any signer is created.
                if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
                    callback.onResult(2, ERR_NO_KEY, "", "install key not found");
                    return;
                }
                java.security.PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                // The output is the variable-length DER encoding, at most 72 bytes for P-256, not
                // a fixed 64-byte r and s pair.
                java.security.Signature sig = java.security.Signature.getInstance("SHA256withECDSA"); // DER ASN.1 서명
                sig.initSign(privateKey);
                sig.update(data);
                String signature = android.util.Base64.encodeToString(sig.sign(), android.util.Base64.NO_WRAP);
                callback.onResult(0, 0, signature, null);
            } catch (IllegalArgumentException e) {
                callback.onResult(2, ERR_INVALID_INPUT, "", String.valueOf(e));
            } catch (Throwable t) { // 모든 실패 경로를 콜백으로 전달
                Log.w(TAG, "sign failed: " + t);
                callback.onResult(2, ERR_SIGN, "", String.valueOf(t));
            }
        });
    }

    /** 설치 키 삭제. 실패는 로그만 남긴다. */
    public static void deleteInstallKey() {
        try {
            KeyStore keyStore = loadKeyStore();
            if (keyStore.containsAlias(INSTALL_KEY_ALIAS)) {
                keyStore.deleteEntry(INSTALL_KEY_ALIAS);
            }
        } catch (Throwable t) {
            Log.w(TAG, "deleteInstallKey failed: " + t);
        }
    }

    /**
     * Runs on the worker thread and reports every exit through the callback; a one-time key is
     * deleted in the finally block after its chain has been read.
     */
    private static void generate(String alias, String nonceBase64, boolean oneTime, BridgeCallback callback) {
        byte[] challenge;
        try {
            challenge = android.util.Base64.decode(nonceBase64, android.util.Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            callback.onResult(2, ERR_INVALID_INPUT, "", String.valueOf(e));
            return;
        }
        // A nonce that decodes to zero bytes is rejected, so any attested key is bound to a
        // non-empty challenge.
        if (challenge.length == 0) {
            callback.onResult(2, ERR_INVALID_INPUT, "", "empty nonce");
            return;
        }

        KeyStore keyStore;
        try {
            keyStore = loadKeyStore();
            // The old key is removed first, so if every generation attempt below fails, no key
            // remains under the alias.
            if (keyStore.containsAlias(alias)) {
                keyStore.deleteEntry(alias);
            }
        } catch (Throwable t) {
            callback.onResult(2, ERR_KEYSTORE, "", String.valueOf(t));
            return;
        }

        boolean strongBox = false;
        // attested starts true and is cleared only by the no-challenge fallback or by a chain of
        // fewer than two certificates.
        boolean attested = true;
        // StrongBox is tried only on API 28+; any failure, such as a device without StrongBox, is
        // logged and falls through to the default keystore attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                generateKey(alias, challenge, true);
                strongBox = true;
            } catch (Throwable t) {
                // StrongBox 미지원 기기 — 아래에서 TEE 로 재시도
                Log.d(TAG, "StrongBox key generation unavailable, falling back to TEE: " + t);
            }
        }
        // generated mirrors strongBox so the default attempt runs only when StrongBox was skipped
        // or failed; lastError keeps the latest failure for the error text.
        boolean generated = strongBox;
        Throwable lastError = null;
        if (!generated) {
            try {
                generateKey(alias, challenge, false);
                generated = true;
            } catch (Throwable t) {
                lastError = t;
                Log.w(TAG, "attested key generation failed: " + t);
            }
        }
        // 설치 키는 attestation 없이라도 생성한다
        if (!generated && !oneTime) {
            try {
                generateKey(alias, null, false);
                generated = true;
                // This key carries no challenge, so attested is cleared. Example: StrongBox fails,
                // the default attempt fails with error E, this succeeds, giving status 0 with
                // attested false, strongBox false and error set to E's text.
                attested = false;
            } catch (Throwable t) {
                lastError = t;
            }
        }
        if (!generated) {
            // A one-time request gets no challenge-free retry, so it ends here after the attested
            // attempts; an install key ends here only after all three attempts failed.
            callback.onResult(oneTime ? 1 : 2,
                    oneTime ? ERR_ATTESTATION : ERR_KEYSTORE, "", String.valueOf(lastError));
            return;
        }

        try {
            Certificate[] chain = keyStore.getCertificateChain(alias);
            if (chain == null || chain.length == 0) {
                callback.onResult(2, ERR_KEYSTORE, "", "empty certificate chain");
                return;
            }
            // A one-certificate chain holds only the key's own certificate with no attestation
            // path, so it is not reported as attested even though a challenge was given.
            if (chain.length < 2) attested = false;

            org.json.JSONArray certChain = new org.json.JSONArray();
            // Certificates keep keystore order, leaf first, each as Base64 DER without line
            // breaks.
            for (Certificate certificate : chain) {
                certChain.put(android.util.Base64.encodeToString(certificate.getEncoded(), android.util.Base64.NO_WRAP));
            }
            org.json.JSONObject result = new org.json.JSONObject();
            result.put("keyId", keyIdOf(chain[0]));
            result.put("chain", certChain);
            result.put("attested", attested);
            result.put("strongBox", strongBox);
            // error is filled only for an unattested key that followed a failed attempt; a short
            // chain after a clean generation leaves it empty.
            result.put("error", (attested || lastError == null) ? "" : String.valueOf(lastError));

            callback.onResult(0, 0, result.toString(), null);
        } catch (Throwable t) { // JSONException 등
            callback.onResult(2, ERR_KEYSTORE, "", String.valueOf(t));
        } finally {
            // Runs after the callback on every path through this try, so the one-time key does not
            // outlive result delivery; delete errors are dropped.
            if (oneTime) {
                try {
                    keyStore.deleteEntry(alias);
                } catch (Throwable ignored) {}
            }
        }
    }

    /**
     * Builds a P-256, sign-only spec with a SHA-256 digest; a null challenge makes a key without
     * attestation, and a StrongBox request on a device lacking it makes generation throw.
     */
    private static void generateKey(String alias, byte[] challenge, boolean strongBox) throws Exception {
        KeyGenParameterSpec.Builder spec = new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN)
                .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256);
        if (challenge != null) {
            spec.setAttestationChallenge(challenge);
        }
        // The SDK check keeps setIsStrongBoxBacked, added in API 28, off older releases.
        if (strongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spec.setIsStrongBoxBacked(true);
        }
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC, KEYSTORE);
        keyPairGenerator.initialize(spec.build());
        keyPairGenerator.generateKeyPair();
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEYSTORE);
        // load(null) must run before the AndroidKeyStore instance can be queried; each call
        // returns a new instance over the same stored keys.
        keyStore.load(null);
        return keyStore;
    }

    /** 인증서(leaf) 공개키의 DER → SHA-256 → URL-safe Base64(무패딩). */
    private static String keyIdOf(Certificate leaf) throws Exception {
        byte[] publicKeyDer = leaf.getPublicKey().getEncoded(); // X.509 SubjectPublicKeyInfo DER
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(publicKeyDer);
        // The 32 digest bytes encode to 43 characters, with no padding and with '-' and '_' in
        // place of '+' and '/'.
        return android.util.Base64.encodeToString(digest, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE);
    }
}
