/*
 * Posts a bootstrap request with the package name, version and country to the root URL, saves the
 * raw JSON reply under the key BOOTSTRAP, and turns it into a BootInfo. When a retried run fails,
 * it falls back to that saved reply and hands it back wrapped in RequestBootstrapErrorSynchronize.
 * With no saved reply, it re-posts up to three times before failing. Each outcome also signals
 * GTSDK's config listener with whether usable data was obtained.
 */
package vng.com.gtsdk.core.network.request;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.BootInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;

public class RequestBootstrapSynchronize extends SynchronizeBlock<BootInfo> {

    private final int BOOTSTRAP_REQUEST_TIMES = 3;
    /**
     * Counts failed posts across recursive retries; as an instance field it carries over between
     * runs on the same object until it is reset at the limit.
     */
    private int requestBootstrapTimes = 0;

    @Override
    protected void requestAPI(RequestListenerSynchronize<BootInfo> requestListener, boolean isRetry) {

        final String packageName = Utils.getContext().getApplicationContext().getPackageName();
        final Map<String, String> paramBootstrap = new HashMap<>();
        paramBootstrap.put("do", "Bootstrap.show");
        paramBootstrap.put("os", "android");
        paramBootstrap.put("package", packageName);
        paramBootstrap.put("sdk_version", GTSDK.shared.gameInfo.gameVersion);
        paramBootstrap.put("country", GTSDK.shared.gameInfo.country.name);

        Request.post(Utils.getRootURL(), paramBootstrap, new RequestListener() {
            @Override
            public void success(JSONObject object) {
                // Saved before parsing so a later failed run can rebuild BootInfo from this copy.
                Utils.saveString(object.toString(), "BOOTSTRAP");
                if (GTSDK.shared != null) {
                    GTSDK.shared.getConfigListener.onComplete(true);
                }
                BootInfo bootInfo = setAppsflyerTimeSession(object);
                requestListener.success(bootInfo);
            }

            @Override
            public void fail(Error error) {
                boolean isLoadedFromSavedCopy = false;
                // Only retried runs may use the saved copy or re-post; a plain run fails at once.
                if (isRetry) {
                    String bootstrap = Utils.loadString("BOOTSTRAP");
                    if (!TextUtils.isEmpty(bootstrap)) {
                        // load data in preference
                        JSONObject bootInfoObj = null;
                        try {
                            bootInfoObj = new JSONObject(bootstrap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        BootInfo bootInfo = setAppsflyerTimeSession(bootInfoObj);
                        // The saved data comes back through fail, not success, so the caller can
                        // tell a cached result from a fresh one by checking for this error type.
                        requestListener.fail(new RequestBootstrapErrorSynchronize(bootInfo));
                        isLoadedFromSavedCopy = true;
                    } else {
                        // retry max 3 times
                        requestBootstrapTimes++;
                        // With a limit of 3, the counter reaches 1, 2 and 3 on the first three
                        // failures, and each of those re-posts, so four posts are made in all; the
                        // fourth failure makes it 4 and ends the run.
                        if (requestBootstrapTimes <= BOOTSTRAP_REQUEST_TIMES) {
                            requestAPI(requestListener, true); // retry
                        } else {
                            // Reset to 0, so a later retried run gets its three retries again.
                            requestBootstrapTimes = 0;
                            requestListener.fail(error); // return fail
                        }
                    }
                } else requestListener.fail(error); // return fail
                // Runs after every branch above, including one that has just re-posted, and
                // reports true only when the saved copy was used.
                if (GTSDK.shared != null) {
                    GTSDK.shared.getConfigListener.onComplete(isLoadedFromSavedCopy);
                }
            }
        });
    }

    private BootInfo setAppsflyerTimeSession(JSONObject jsonResponse) {
        BootInfo bootInfo = new BootInfo(jsonResponse);

        // A negative value leaves AppsFlyer's session interval untouched.
        if (bootInfo.appsflyerTimeSession >= 0) {
            // set Appsflyer timeout session if api return time out session value
            int timeToSessions = bootInfo.appsflyerTimeSession;
            AppsFlyerLib.getInstance().setMinTimeBetweenSessions(timeToSessions);
        }

        return bootInfo;
    }
}
