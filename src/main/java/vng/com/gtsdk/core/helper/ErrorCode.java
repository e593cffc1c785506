/*
 * Lists SDK error cases, each keyed either by a numeric code or by a server string with a message
 * resource. toErrorCode maps a server string onto a constant. getErrorCodeWithPrefix then builds
 * the user text with a "[sk-…]" suffix. For string-keyed codes, that suffix is the first eight hex
 * digits of the SHA-1 of the key.
 */
package vng.com.gtsdk.core.helper;

import java.security.MessageDigest;

import vng.com.gtsdk.R;

public enum ErrorCode {
    UNKOWN("-1", R.string.something_went_wrong),
    NETWORK_ERROR_CODE(9000),
    WRONG_DATA_CODE(9001),
    CANCEL_LOGIN_CODE(9002),
    WRONG_SIG_APPLE_LOGIN_CODE(9003),
    SILENT_GOOGLE_CANCEL_CODE(9004),
    ITEM_NOT_FOUND_CHECK_ITEM_FROM_STORE_CODE(9006),
    ITEM_NOT_FOUND_PURCHASE_ITEM_FROM_STORE_CODE(9007),
    ITEM_IS_VERIFYING_CODE(9008),
    PAYMENT_CANCEL_CODE(9009),
    NOT_SIGN_IN_GOOGLE_PLAY_CODE(9010),
    NOT_REGISTER_ITEM_CODE(9011),
    HAS_SUBSCRIPTION_CODE(9012),
    PRODUCT_IS_PENDING_CODE(9013),
    PURCHASE_FAILED_WITH_BILLING_ERROR_CODE(9014),
    PURCHASE_FAILED_NOT_CONTAIN_PURCHASE_LIST_CODE(9015),

    EXPIRED_ACCESS_TOKEN("expired_access_token", R.string.session_expired),

    EXPIRED_REFRESH_TOKEN("expired_refresh_token", R.string.session_expired),

    INACTIVE_ACCESS_TOKEN("inactive_access_token", R.string.session_expired),
    INVALID_USER_CREDENTIALS("invalid_user_credentials", R.string.login_failed),

    USER_CANCEL("cancel", -1);


    private String errorCodeStr;
    private final int errorCode;
    private final int errorMessageRes;

    /**
     * Numeric-only constants leave errorCodeStr null, so toErrorCode can never match them.
     */
    ErrorCode(int errorCode) {
        this.errorCode = errorCode;
        this.errorMessageRes = -1;
    }

    ErrorCode(String errorCodeStr, int errorMessageRes) {
        this.errorCode = -1;
        this.errorCodeStr = errorCodeStr;
        this.errorMessageRes = errorMessageRes;
    }

    public static ErrorCode toErrorCode(String errorCodeStr) {
        Log.e("ERROR-toError", String.format("%s-%d", errorCodeStr, errorCodeStr.hashCode()));
        for (ErrorCode errorCode : ErrorCode.values()) {
            if (errorCode.errorCodeStr == null || !errorCode.errorCodeStr.equals(errorCodeStr)) {
                continue;
            }
            return errorCode;
        }
        // Unmatched strings are written into the single UNKOWN instance, so this value persists
        // for every later caller until it is overwritten.
        ErrorCode.UNKOWN.errorCodeStr = errorCodeStr;
        return ErrorCode.UNKOWN;
    }

    public String getErrorCodeWithPrefix(String message) {
        String resMessage = "";
        try {
            // A failing resource lookup leaves resMessage empty, and the caller's message is then
            // kept. A non-empty resource message replaces the caller's message.
            resMessage = Utils.getString(this.errorMessageRes);
        } catch (Exception exp) {
        }
        if (!Utils.isTextEmpty(resMessage)) {
            message = resMessage;
        }
        String errorCode = String.valueOf(this.errorCode);
        // Example: NETWORK_ERROR_CODE with "Timeout" gives "Timeout [sk-9000]", while string-keyed
        // codes use a hashed eight-character code instead.
        if (this.errorCode == -1) {
            String shaCode = SHA1(this.errorCodeStr);
            errorCode = shaCode.substring(0, Math.min(shaCode.length(), 8));
        }
        Log.e("ERROR-CODE", String.format("(%s-%s)-(%s-%s)", errorCode, message, this.errorCode, resMessage));
        return String.format("%s [sk-%s]", message, errorCode);
    }

    private String convertToHex(byte[] buf) {
        StringBuilder builder = new StringBuilder();
        for (byte aBuf : buf) {
            for (int j = 1; j >= 0; j--) {
                // Writes the high nibble, then the low nibble, with 10 to 15 shown as lowercase
                // 'a' to 'f'.
                int temp = (j == 1) ? (aBuf >>> 4) & 15 : aBuf & 15;
                builder.append((char) (temp + ((temp < 0 || temp > 9) ? 97 - 10 : 48)));
            }
        }
        return builder.toString();
    }

    private String SHA1(String text) {
        // If hashing fails, the raw text is returned, so the code then shows its first eight
        // characters.
        String result = text;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] data = text.getBytes("iso-8859-1");
            md.update(data, 0, data.length);
            byte[] sha1hash = md.digest();
            result = convertToHex(sha1hash);
        } catch (Exception exp) {

        }
        return result;
    }

    public String getErrorCodeWithPrefix() {
        return getErrorCodeWithPrefix("");
    }
}
