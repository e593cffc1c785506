// Stand-in for Google Play Integrity's Standard API, a Play Store service that can't be had here. prepare
// takes a cloud project number (a positive one; else error -16) and gives a token provider for it; a provider
// gives a token bound to the request hash (at most 500 characters; else error -17). The token is the verdict's
// plain content, base64url JSON: request hash, package, cloud project number and time. No Google key signs it.
package com.google.android.play.core.integrity;

import android.util.Base64;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing here reaches Play services: prepareIntegrityToken fails only for a project number below
 * one, never for network or Play Store faults, and the token holds none of the real verdict's app,
 * device or account fields.
 */
public class StandardIntegrityManager {
    private static final int MAX_REQUEST_HASH = 500;

    private final String packageName;

    StandardIntegrityManager(String packageName) {
        this.packageName = packageName;
    }

    public Task<StandardIntegrityTokenProvider> prepareIntegrityToken(PrepareIntegrityTokenRequest request) {
        if (request.cloudProjectNumber <= 0) {
            return Tasks.forException(new StandardIntegrityException(
                    StandardIntegrityException.CLOUD_PROJECT_NUMBER_IS_INVALID, "cloud project number is invalid"));
        }
        return Tasks.forResult(new StandardIntegrityTokenProvider(packageName, request.cloudProjectNumber));
    }

    public static final class PrepareIntegrityTokenRequest {
        final long cloudProjectNumber;

        private PrepareIntegrityTokenRequest(long cloudProjectNumber) {
            this.cloudProjectNumber = cloudProjectNumber;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private long cloudProjectNumber;

            public Builder setCloudProjectNumber(long cloudProjectNumber) {
                this.cloudProjectNumber = cloudProjectNumber;
                return this;
            }

            public PrepareIntegrityTokenRequest build() {
                return new PrepareIntegrityTokenRequest(cloudProjectNumber);
            }
        }
    }

    public static final class StandardIntegrityTokenProvider {
        private final String packageName;
        private final long cloudProjectNumber;

        StandardIntegrityTokenProvider(String packageName, long cloudProjectNumber) {
            this.packageName = packageName;
            this.cloudProjectNumber = cloudProjectNumber;
        }

        public Task<StandardIntegrityToken> request(StandardIntegrityTokenRequest request) {
            String hash = request.requestHash == null ? "" : request.requestHash;
            if (hash.length() > MAX_REQUEST_HASH) {
                return Tasks.forException(new StandardIntegrityException(
                        StandardIntegrityException.REQUEST_HASH_TOO_LONG, "request hash is too long"));
            }
            try {
                String verdict = new JSONObject()
                        .put("requestHash", hash)
                        .put("packageName", packageName)
                        .put("cloudProjectNumber", cloudProjectNumber)
                        .put("timestampMillis", System.currentTimeMillis())
                        .toString();
                return Tasks.forResult(new StandardIntegrityToken(Base64.encodeToString(
                        verdict.getBytes(StandardCharsets.UTF_8),
                        Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP)));
            } catch (JSONException e) {
                return Tasks.forException(e);
            }
        }
    }

    public static final class StandardIntegrityTokenRequest {
        final String requestHash;

        private StandardIntegrityTokenRequest(String requestHash) {
            this.requestHash = requestHash;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            private String requestHash;

            public Builder setRequestHash(String requestHash) {
                this.requestHash = requestHash;
                return this;
            }

            public StandardIntegrityTokenRequest build() {
                return new StandardIntegrityTokenRequest(requestHash);
            }
        }
    }

    public static final class StandardIntegrityToken {
        private final String token;

        StandardIntegrityToken(String token) {
            this.token = token;
        }

        public String token() {
            return token;
        }
    }
}
