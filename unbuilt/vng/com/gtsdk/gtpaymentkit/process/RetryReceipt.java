/*
 * Schedules retries of purchase receipts that are not yet verified. updateReceipt advances a
 * receipt's retry state and, when the receipt is new and still under the TimeVerify retry count,
 * stores it in the persisted pending list of StackReceiptInfo. It then re-arms a single
 * CountDownTimer aimed at the earliest pending update time. When the timer fires, every due
 * receipt is popped, the timer is re-armed for the next one, and each popped receipt is handed to
 * the registered callback, so setCallback must be called first.
 */
package vng.com.gtsdk.gtpaymentkit.process;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.Objects;

import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.gtpaymentkit.config.TimeVerify;
import vng.com.gtsdk.gtpaymentkit.model.ReceiptInfo;

public class RetryReceipt {
    public interface RetryReceiptCallback{
        void onFinish(ReceiptInfo receipt);

    }

    /**
     * Created on the first getInstance call; the private constructor leaves this as the only
     * instance.
     */
    private static RetryReceipt instance;

    public static RetryReceipt getInstance() {
        if (Objects.isNull(instance)) {
            instance = new RetryReceipt();
        }
        return instance;
    }

    private CountDownTimer mCountDownTimer;
    private RetryReceiptCallback mRetryReceiptCallback;

    private RetryReceipt() {
    }

    public void setCallback(RetryReceiptCallback callback) {
        this.mRetryReceiptCallback = callback;
    }

    public void updateReceipt(ReceiptInfo receiptInfo) {
        // Decided before update() runs, so the limit check uses the count as it stood before this
        // update. A receipt already held in either list is never added again.
        boolean isSave = !StackReceiptInfo.getInstance().contains(receiptInfo) && receiptInfo.getCountVerified() < TimeVerify.length();
        Utils.printLog("GoogleIAPService: Start updateReceipt item: " + receiptInfo.getSkuID() + " isSave: " + isSave + ", detail: " + receiptInfo.toJson());
        receiptInfo.update();
        Utils.printLog("GoogleIAPService: End updateReceipt item: " + receiptInfo.getSkuID());

        if (isSave) {
            StackReceiptInfo.getInstance().add("gtPendingReceipt", receiptInfo);
        }

        // Runs even when nothing was saved, so every update cancels and reschedules the countdown.
        start();
    }

    public boolean isItemHashNotVerified(String sku) {
        return StackReceiptInfo.getInstance().contains(sku);
    }

    public ReceiptInfo getReceiptInfo(String sku) {
        return StackReceiptInfo.getInstance().getReceiptInfo(sku);
    }

    /**
     * Only one timer is tracked: the previous one is cancelled before a new one is built, and none
     * is built when the pending list is empty.
     */
    public synchronized void start() {
        if (!Objects.isNull(mCountDownTimer)) {
            mCountDownTimer.cancel();
        }

        if (StackReceiptInfo.getInstance().hasItems("gtPendingReceipt")) {
            ReceiptInfo receiptInfo = StackReceiptInfo.getInstance().getFirstUpdateTime("gtPendingReceipt");
            if (!Objects.isNull(receiptInfo)) {
                // Milliseconds from now until the earliest receipt is due; for example, an update
                // time 30000 ms ahead gives a 30000 ms countdown whose 1 s ticks are ignored.
                long delta = receiptInfo.getTimeUpdateWithMilisecond() - System.currentTimeMillis();

                Utils.printLog("GoogleIAPService: Start CountDown with delta time: " + delta);
                mCountDownTimer = new CountDownTimer(delta, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        Utils.printLog("GoogleIAPService: Finish CountDown with delta time: " + delta);
                        // Every due receipt is popped and saved out of the list first. Then the
                        // timer is re-armed before any callback runs, so the next receipt is
                        // already scheduled when a callback calls updateReceipt again.
                        ArrayList<ReceiptInfo> receiptInfoStacks = StackReceiptInfo.getInstance().popAllAtTime("gtPendingReceipt");
                        RetryReceipt.getInstance().start();

                        int count = receiptInfoStacks.size();
                        for (int i = 0; i < count; i++) {
                            ReceiptInfo receiptInfoStack = receiptInfoStacks.get(i);
                            // There is no null check, so a callback that was never set throws
                            // here.
                            mRetryReceiptCallback.onFinish(receiptInfoStack);
                        }
                    }
                }.start();
            }
        }
    }
}
