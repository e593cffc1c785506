// Stand-in for the passkey provider that Google Play services plugs into androidx.credentials (the
// provider class that the manifest names under androidx.credentials.CREDENTIAL_PROVIDER_KEY). Play services'
// sign-in can't be had here, so this plain authenticator keeps its passkeys in memory for the process: create
// makes an EC P-256 key for the relying party and user of the request, refusing one whose excludeCredentials
// it already holds; get signs the request's challenge with a passkey of that relying party (one of
// allowCredentials, when given), or answers that it has none. Its responses are plain JSON, not CBOR.
package androidx.credentials.playservices;

import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CreatePublicKeyCredentialRequest;
import androidx.credentials.CreatePublicKeyCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.GetPublicKeyCredentialOption;
import androidx.credentials.PublicKeyCredential;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnknownException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.exceptions.NoCredentialException;
import androidx.credentials.exceptions.domerrors.InvalidStateError;
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CredentialProviderPlayServicesImpl implements CredentialProvider {
    private static final int B64URL = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    private static final class Passkey {
        final String id;
        final String rpId;
        final String userHandle;
        final KeyPair keys;
        int signCount;

        Passkey(String id, String rpId, String userHandle, KeyPair keys) {
            this.id = id;
            this.rpId = rpId;
            this.userHandle = userHandle;
            this.keys = keys;
        }
    }

    private static final List<Passkey> passkeys = new ArrayList<>();

    private final Context context;

    public CredentialProviderPlayServicesImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean isAvailableOnDevice() {
        // Always true in this stub, whereas the library's class answers true only when Google Play
        // services is available on the device.
        return true;
    }

    @Override
    public void onCreateCredential(Context context, CreateCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor,
            CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        try {
            // Only passkey requests work here, and cancellationSignal is ignored: a
            // CreatePasswordRequest fails this cast and comes back as
            // CreateCredentialUnknownException, while the library's class saves passwords through
            // Play services.
            JSONObject options = new JSONObject(((CreatePublicKeyCredentialRequest) request).getRequestJson());
            String rpId = options.getJSONObject("rp").getString("id");
            JSONArray exclude = options.optJSONArray("excludeCredentials");
            for (int i = 0; exclude != null && i < exclude.length(); i++) {
                if (find(rpId, exclude.getJSONObject(i).getString("id")) != null) {
                    executor.execute(() -> callback.onError(new CreatePublicKeyCredentialDomException(
                            new InvalidStateError(), "a passkey of excludeCredentials is already registered")));
                    return;
                }
            }
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            byte[] rawId = new byte[16];
            new SecureRandom().nextBytes(rawId);
            Passkey passkey = new Passkey(Base64.encodeToString(rawId, B64URL), rpId,
                    options.getJSONObject("user").getString("id"), generator.generateKeyPair());
            synchronized (passkeys) {
                passkeys.add(passkey);
            }
            JSONObject response = new JSONObject()
                    .put("clientDataJSON", clientData("webauthn.create", options.getString("challenge")))
                    .put("publicKey", Base64.encodeToString(passkey.keys.getPublic().getEncoded(), B64URL))
                    .put("publicKeyAlgorithm", -7)
                    .put("transports", new JSONArray().put("internal"));
            String json = credential(passkey, response).toString();
            executor.execute(() -> callback.onResult(new CreatePublicKeyCredentialResponse(json)));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new CreateCredentialUnknownException(String.valueOf(e))));
        }
    }

    @Override
    public void onGetCredential(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        try {
            for (CredentialOption option : request.getCredentialOptions()) {
                // Password and other options are skipped, so a request without a passkey option
                // ends in NoCredentialException; the library's class also answers password and
                // Google ID options.
                if (!(option instanceof GetPublicKeyCredentialOption)) continue;
                JSONObject options = new JSONObject(((GetPublicKeyCredentialOption) option).getRequestJson());
                String rpId = options.getString("rpId");
                JSONArray allow = options.optJSONArray("allowCredentials");
                Passkey passkey = null;
                if (allow == null || allow.length() == 0) {
                    passkey = find(rpId, null);
                }
                for (int i = 0; passkey == null && allow != null && i < allow.length(); i++) {
                    passkey = find(rpId, allow.getJSONObject(i).getString("id"));
                }
                if (passkey == null) continue;
                String clientData = clientData("webauthn.get", options.getString("challenge"));
                byte[] authenticatorData = ByteBuffer.allocate(37)
                        .put(sha256(rpId.getBytes(StandardCharsets.UTF_8)))
                        .put((byte) 0x05) // user present, user verified
                        .putInt(++passkey.signCount)
                        .array();
                Signature signature = Signature.getInstance("SHA256withECDSA");
                signature.initSign(passkey.keys.getPrivate());
                signature.update(authenticatorData);
                signature.update(sha256(Base64.decode(clientData, B64URL)));
                JSONObject response = new JSONObject()
                        .put("clientDataJSON", clientData)
                        .put("authenticatorData", Base64.encodeToString(authenticatorData, B64URL))
                        .put("signature", Base64.encodeToString(signature.sign(), B64URL))
                        .put("userHandle", passkey.userHandle);
                String json = credential(passkey, response).toString();
                executor.execute(() -> callback.onResult(new GetCredentialResponse(new PublicKeyCredential(json))));
                return;
            }
            executor.execute(() -> callback.onError(new NoCredentialException("no passkey for this request")));
        } catch (Exception e) {
            executor.execute(() -> callback.onError(new GetCredentialUnknownException(String.valueOf(e))));
        }
    }

    @Override
    public void onClearCredential(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
            Executor executor, CredentialManagerCallback<Void, ClearCredentialException> callback) {
        // Nothing is cleared in this stub; the library's class clears the sign-in state that Play
        // services holds before answering.
        executor.execute(() -> callback.onResult(null));
    }

    private static Passkey find(String rpId, String id) {
        synchronized (passkeys) {
            for (Passkey p : passkeys) {
                if (p.rpId.equals(rpId) && (id == null || p.id.equals(id))) return p;
            }
        }
        return null;
    }

    private String clientData(String type, String challenge) throws Exception {
        // The origin is built from the package name here, while the platform's
        // android:apk-key-hash origin is a hash of the app's signing certificate.
        String json = new JSONObject()
                .put("type", type)
                .put("challenge", challenge)
                .put("origin", "android:apk-key-hash:" + context.getPackageName())
                .toString();
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), B64URL);
    }

    private static JSONObject credential(Passkey passkey, JSONObject response) throws Exception {
        return new JSONObject()
                .put("id", passkey.id)
                .put("rawId", passkey.id)
                .put("type", "public-key")
                .put("authenticatorAttachment", "platform")
                .put("response", response)
                .put("clientExtensionResults", new JSONObject());
    }

    private static byte[] sha256(byte[] data) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
