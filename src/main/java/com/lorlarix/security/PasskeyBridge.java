/*
 * Registers and uses passkeys through androidx Credential Manager, passing the caller's WebAuthn
 * options JSON through and returning the provider's response JSON. Both entry points reject
 * devices below API 28 first, then move onto the activity's UI thread to start the async call,
 * with results delivered on a private single-thread executor. Every outcome, including library
 * errors, reaches the Callback as a status code plus either response JSON or error text, and
 * library exceptions are translated into statuses by two mapping methods.
 */
package com.lorlarix.security;

import android.app.Activity;
import android.os.Build;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.CreateCredentialCancellationException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException;
import androidx.credentials.exceptions.GetCredentialUnsupportedException;
import androidx.credentials.exceptions.NoCredentialException;

/**
 * Android Credential Manager(androidx.credentials) 기반 패스키 등록/인증.
 * Android 9(API 28) 이상에서만 동작한다. 콜백은 예외 없이 모든 실패 경로를 Callback 으로 전달한다.
 */
public final class PasskeyBridge {

    /** 콜백 status 값 */
    private static final int SUCCESS = 0, CANCELED = 1, NOT_SUPPORTED = 2, FAILED = 4,
            ALREADY_REGISTERED = 6, NO_CREDENTIAL = 7;

    /**
     * status is one of the constants above; responseJson is non-null only with SUCCESS, and error
     * is set only on the other statuses.
     */
    public interface Callback {
        void onResult(int status, String responseJson, String error);
    }

    private static final String TAG = "!Unity! !LorlarixSecurity!";
    /**
     * Credential Manager delivers results on this worker, so Callback.onResult usually runs off
     * the UI thread; the NOT_SUPPORTED reply runs on the caller's thread and the catch-block reply
     * on the UI thread.
     */
    private static final java.util.concurrent.Executor EXECUTOR =
            java.util.concurrent.Executors.newSingleThreadExecutor();

    private PasskeyBridge() {}

    /**
     * Only the API level is checked; a device at API 28+ without a working credential provider
     * still passes and fails later with NOT_SUPPORTED or FAILED.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    // ---------------------------------------------------------------------------------- 등록

    public static void register(Activity activity, String optionsJson, Callback callback) {
        if (!isSupported()) {
            callback.onResult(NOT_SUPPORTED, null, "Android 9 (API 28) 이상이 필요합니다.");
            return;
        }
        // The request starts on the UI thread with the activity as context; the try covers only
        // errors thrown while starting it, later errors arrive through onError.
        activity.runOnUiThread(() -> {
            try {
                // A fresh CancellationSignal is created and not kept, so a started request cannot
                // be cancelled from this class.
                CredentialManager.create(activity).createCredentialAsync(
                        activity,
                        new CreatePublicKeyCredentialRequest(optionsJson),
                        new CancellationSignal(),
                        EXECUTOR,
                        new CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>() {
                            @Override
                            public void onResult(CreateCredentialResponse result) {
                                // Any other response subtype is reported as FAILED with its class
                                // name.
                                if (result instanceof CreatePublicKeyCredentialResponse) {
                                    callback.onResult(SUCCESS,
                                            ((CreatePublicKeyCredentialResponse) result).getRegistrationResponseJson(),
                                            null);
                                } else {
                                    callback.onResult(FAILED, null,
                                            "Unexpected response: " + result.getClass().getName());
                                }
                            }

                            @Override
                            public void onError(CreateCredentialException e) {
                                Log.w(TAG, "createCredential failed: " + e.getType() + " " + e.getMessage());
                                // The status comes from mapCreateError, while the raw type and
                                // message are kept in the error text.
                                callback.onResult(mapCreateError(e), null, e.getType() + ": " + e.getMessage());
                            }
                        });
            } catch (Throwable t) { // NoClassDefFoundError(크리덴셜 매니저 없는 기기) 포함
                Log.e(TAG, "register error", t);
                callback.onResult(FAILED, null, t.toString());
            }
        });
    }

    // ----------------------------------------------------------------------------------- 인증

    public static void authenticate(Activity activity, String optionsJson, boolean preferImmediatelyAvailable,
                                    Callback callback) {
        if (!isSupported()) {
            callback.onResult(NOT_SUPPORTED, null, "Android 9 (API 28) 이상이 필요합니다.");
            return;
        }
        activity.runOnUiThread(() -> {
            try {
                CredentialManager credentialManager = CredentialManager.create(activity);
                GetPublicKeyCredentialOption option = new GetPublicKeyCredentialOption(optionsJson);
                // With preferImmediatelyAvailable true, Credential Manager returns
                // NoCredentialException at once when no credential is available on the device,
                // which reaches the caller as NO_CREDENTIAL.
                GetCredentialRequest request = new GetCredentialRequest.Builder()
                        .addCredentialOption(option)
                        .setPreferImmediatelyAvailableCredentials(preferImmediatelyAvailable)
                        .build();
                credentialManager.getCredentialAsync(
                        activity,
                        request,
                        new CancellationSignal(),
                        EXECUTOR,
                        new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {
                            @Override
                            public void onResult(GetCredentialResponse result) {
                                Credential credential = result.getCredential();
                                if (credential instanceof PublicKeyCredential) {
                                    callback.onResult(SUCCESS,
                                            ((PublicKeyCredential) credential).getAuthenticationResponseJson(),
                                            null);
                                } else {
                                    // A non-passkey credential, such as a password, is reported as
                                    // FAILED with its type string.
                                    callback.onResult(FAILED, null,
                                            "Unexpected credential: " + credential.getType());
                                }
                            }

                            @Override
                            public void onError(GetCredentialException e) {
                                Log.w(TAG, "getCredential failed: " + e.getType() + " " + e.getMessage());
                                callback.onResult(mapGetError(e), null, e.getType() + ": " + e.getMessage());
                            }
                        });
            } catch (Throwable t) {
                Log.e(TAG, "authenticate error", t);
                callback.onResult(FAILED, null, t.toString());
            }
        });
    }

    // ---------------------------------------------------------------------------- 에러 매핑

    private static int mapCreateError(CreateCredentialException e) {
        // Class checks run before the type-string checks, so a cancellation class wins whatever
        // its type says; a null type is treated as empty and ends as FAILED.
        if (e instanceof CreateCredentialCancellationException) {
            return CANCELED;
        }
        if (e instanceof CreateCredentialProviderConfigurationException
                || e instanceof CreateCredentialUnsupportedException) {
            return NOT_SUPPORTED;
        }
        String type = e.getType() != null ? e.getType() : "";
        // INVALID_STATE_ERROR is the WebAuthn error for an authenticator that already holds an
        // excluded credential, so it becomes ALREADY_REGISTERED.
        if (type.contains("INVALID_STATE_ERROR")) {
            return ALREADY_REGISTERED;
        }
        // In WebAuthn NOT_ALLOWED_ERROR covers user refusal and timeouts, so it is reported as
        // CANCELED rather than FAILED.
        if (type.contains("NOT_ALLOWED_ERROR")) {
            return CANCELED;
        }
        return FAILED;
    }

    private static int mapGetError(GetCredentialException e) {
        if (e instanceof GetCredentialCancellationException) {
            return CANCELED;
        }
        // Checked before the provider cases, so having nothing to offer is told apart from an
        // unusable provider.
        if (e instanceof NoCredentialException) {
            return NO_CREDENTIAL;
        }
        if (e instanceof GetCredentialProviderConfigurationException
                || e instanceof GetCredentialUnsupportedException) {
            return NOT_SUPPORTED;
        }
        String type = e.getType() != null ? e.getType() : "";
        // Same NOT_ALLOWED_ERROR rule as registration; sign-in has no ALREADY_REGISTERED case.
        if (type.contains("NOT_ALLOWED_ERROR")) {
            return CANCELED;
        }
        return FAILED;
    }
}
