package com.lorlarix.security;

import android.util.Log;

import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityException;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.unity3d.player.UnityPlayer;

/**
 * Play Integrity Standard Request API 브리지.
 *
 * 1) [prepare] — 클라우드 프로젝트 번호로 토큰 provider 를 준비한다.
 * 2) [request] — 준비된 provider 로 요청 해시에 묶인 무결성 토큰을 발급받는다.
 *
 *    오류 코드 -19 를 받으면 provider 를 폐기하므로 다시 prepare 해야 한다.
 */
public final class PlayIntegrityBridge {

    private static final String TAG = "!Unity! !LorlarixSecurity!";

    private PlayIntegrityBridge() {}

    /** prepare 완료 여부. */
    public static boolean isPrepared() {
        // This is true after a successful prepare, until a -19 failure clears provider.
        return provider != null;
    }

    /**
     * 마지막으로 prepare 에 성공한 클라우드 프로젝트 번호. 성공한 적이 없으면 0.
     */
    public static long getPreparedCloudProjectNumber() {
        return preparedCloudProjectNumber;
    }

    /**
     * @param cloudProjectNumber Play Console 에 연동된 클라우드 프로젝트 번호
     */
    public static void prepare(long cloudProjectNumber, BridgeCallback callback) {
        try {
            StandardIntegrityManager manager = IntegrityManagerFactory.createStandard(
                    UnityPlayer.currentActivity.getApplicationContext());
            manager.prepareIntegrityToken(StandardIntegrityManager.PrepareIntegrityTokenRequest.builder()
                            .setCloudProjectNumber(cloudProjectNumber)
                            .build())
                    .addOnSuccessListener(tokenProvider -> {
                        // Both fields change only on success. A failed prepare keeps any earlier
                        // provider and number.
                        provider = tokenProvider;
                        preparedCloudProjectNumber = cloudProjectNumber;
                        Log.d(TAG, "Play Integrity prepared (project " + cloudProjectNumber + ")");
                        callback.onResult(0, 0, "", null);
                    })
                    .addOnFailureListener(e -> fail("prepare", e, callback));
        } catch (Throwable t) {
            fail("prepare", t, callback); // NoClassDefFoundError 포함
        }
    }

    /**
     * @param requestHash 토큰에 묶을 요청 해시
     */
    public static void request(String requestHash, BridgeCallback callback) {
        // Reading the volatile once means a concurrent fail() clearing provider cannot null it
        // between the check and the call.
        StandardIntegrityManager.StandardIntegrityTokenProvider tokenProvider = provider;
        if (tokenProvider == null) {
            // This reports the same code that fail() uses to drop the provider, so both cases need
            // prepare again.
            callback.onResult(2, -19, "", "not prepared");
            return;
        }
        try {
            tokenProvider.request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(requestHash).build())
                    .addOnSuccessListener(r ->
                            callback.onResult(0, 0, r.token(), null))
                    .addOnFailureListener(e -> fail("request", e, callback));
        } catch (Throwable t) {
            fail("request", t, callback);
        }
    }

    private static volatile StandardIntegrityManager.StandardIntegrityTokenProvider provider;
    /** 마지막으로 prepare 에 성공한 클라우드 프로젝트 번호. */
    private static volatile long preparedCloudProjectNumber;

    private static void fail(String phase, Throwable t, BridgeCallback callback) {
        int code = t instanceof StandardIntegrityException
                ? ((StandardIntegrityException) t).getErrorCode()
                : -100;
        if (code == -19) { // provider 무효 — 다시 prepare 해야 한다
            provider = null;
        }
        Log.w(TAG, "Play Integrity " + phase + " failed: code=" + code + " " + t);
        // Codes -6, -2 and -1 give status 1. Every other code, including -19 and -100, gives
        // status 2.
        int status = (code == -6 || code == -2 || code == -1)
                ? 1
                : 2;
        callback.onResult(status, code, "", String.valueOf(t));
    }
}
