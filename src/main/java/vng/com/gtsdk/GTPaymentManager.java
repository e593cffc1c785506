package vng.com.gtsdk;

import vng.com.sdk.internal.core.SdkCore;

/**
 * The older layer's payment: while the game is in the foreground, the purchases the store holds
 * are settled by the SDK's PaymentManager, once on each return.
 */
public class GTPaymentManager {
    public static GTPaymentManager shared;

    private boolean resumed;

    public static void init() {
        if (shared == null) {
            shared = new GTPaymentManager();
        }
    }

    /** Back in the foreground: settles the held purchases (not again while already resumed). */
    public void resume() {
        if (resumed) return;
        resumed = true;
        SdkCore sdk = SdkCore.getExistingInstance();
        if (sdk != null) {
            sdk.getPaymentManager().init();
        }
    }

    public void pause() {
        resumed = false;
    }
}
