// Stand-in for Google Play Integrity (see StandardIntegrityManager): a failure with Play Integrity's error code.
package com.google.android.play.core.integrity;

public class StandardIntegrityException extends Exception {
    static final int CLOUD_PROJECT_NUMBER_IS_INVALID = -16;
    static final int REQUEST_HASH_TOO_LONG = -17;

    private final int errorCode;

    StandardIntegrityException(int errorCode, String message) {
        super(errorCode + ": " + message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
