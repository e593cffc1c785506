/*
 * Lets concurrent callers share one in-flight request per subclass. get keeps one instance per
 * class in a static map, and request runs on a fresh handler thread. The first caller starts
 * requestAPI, while later callers find it running and wait on the monitor. When requestAPI reports
 * back, the wrapper clears the running flag, forwards the outcome to the first caller, stores it
 * and wakes every waiter. Each waiter then replays the stored outcome on the main thread.
 */
package vng.com.gtsdk.core.network.request;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;

public abstract class SynchronizeBlock<O> {

    // make singleton class
    private static HashMap<Object, Object> hashMap = new HashMap<>();

    /**
     * Read and written only inside the monitor, so testing and setting it cannot interleave
     * between callers.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    protected Object monitor = new Object();

    /**
     * Kept after a run ends: success sets it, while failure clears it and sets resultError.
     */
    private O result = null;
    private Error resultError = null;

    protected abstract void requestAPI(RequestListenerSynchronize<O> requestListener, boolean isRetry);

    /**
     * Creates the instance lazily with newInstance, which needs an accessible no-argument
     * constructor; reflection failures are rethrown as RuntimeException.
     */
    public static <T extends SynchronizeBlock> T get(Class<T> theClass) {
        try {

            Object ob = hashMap.get(theClass);
            if (ob != null) {
                return (T) ob;
            } else {

                T synchronizeBlock = theClass.newInstance();
                hashMap.put(theClass, synchronizeBlock);

                return synchronizeBlock;
            }

        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    public void request(final RequestListenerSynchronize<O> requestListener, boolean isRetry) {

        Utils.printLog("Request " + getClass().getSimpleName());

        // Each call gets its own thread, so waiting on the monitor never blocks the caller; it
        // quits once the posted work is done.
        HandlerThread handlerThread = new HandlerThread("startThread");
        handlerThread.start();

        new Handler(handlerThread.getLooper()).post(() -> {

            synchronized (monitor) {


                if (isRunning.get()) {

                    try {
                        synchronized (monitor) {
                            // wait releases the monitor, letting the running request's callback
                            // enter its own synchronized block and call notifyAll.
                            monitor.wait();
                            Utils.runOnMainThread(() -> {

                                // A failed run clears result, so a waiter gets the outcome of the
                                // run it waited on.
                                if (result != null) {
                                    requestListener.success(result);
                                }
                                else {
                                    requestListener.fail(resultError);
                                }
                            });
                        }


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupted waiter gets a network error instead of the shared
                        // outcome.
                        requestListener.fail(new Error(ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(Utils.getString(R.string.networkErrorMessage))));
                    }

                    return;
                }

                isRunning.set(true);
                // requestAPI is called while this thread holds the monitor; Java monitors are
                // reentrant, so a callback made synchronously on this thread, such as a cached
                // value, can still enter.
                requestAPI(new RequestListenerSynchronize<O>() {
                    @Override
                    public void success(O ob) {

                        synchronized (monitor) {

                            isRunning.set(false);
                            if (requestListener != null) {
                                // The first caller is told on whatever thread delivered the
                                // callback, while waiters are told on the main thread.
                                requestListener.success(ob);
                            }

                            result = ob;

                            monitor.notifyAll();
                        }
                    }

                    @Override
                    public void fail(Error error) {
                        synchronized (monitor) {

                            isRunning.set(false);

                            if (requestListener != null) {
                                requestListener.fail(error);
                            }

                            resultError = error;
                            result = null;

                            monitor.notifyAll();
                        }
                    }
                }, isRetry);
            }
        });
        // quitSafely lets the already posted task finish before the looper stops.
        handlerThread.quitSafely();
    }
}
