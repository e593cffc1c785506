/*
 * Resolves the device's country details and caches them: a saved IPInfo under RESPONSEIP is
 * returned at once, otherwise a filter-IP request is posted. A successful reply fills GTSDK's
 * game-info country fields, picks the default language, saves the model, updates AIHelp's language
 * when that library is present, and then reports success. Failures are retried only when the run
 * is marked as a retry.
 */
package vng.com.gtsdk.core.network.request;

import java.util.HashMap;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.model.IPInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;

public class RequestCountrySynchronize extends SynchronizeBlock<IPInfo> {

    /**
     * Counts failed posts across recursive retries on this instance.
     */
    private int requestFilterIPTimes = 0;
    private int FILTER_IP_REQUEST_TIMES = 3;

    @Override
    protected void requestAPI(RequestListenerSynchronize<IPInfo> requestListener, boolean isRetry) {

        // Once any reply has been saved, every later call returns that model synchronously without
        // a network call.
        IPInfo savedIPInfo = (IPInfo) Utils.loadModel("RESPONSEIP", IPInfo.class);
        if (savedIPInfo != null) {
            requestListener.success(savedIPInfo);
        } else {
            HashMap<String, String> paraFilterIP = new HashMap<>();
            paraFilterIP.put("do", "FilterIP.active");
            paraFilterIP.put("os", "android");

            String packagename = Utils.getContext().getPackageName();
            paraFilterIP.put("package_name", packagename);
            paraFilterIP.put("network", "");
            paraFilterIP.put("pay_3", "");
            paraFilterIP.put("sdk_version", GTSDK.getVersion());

            Request.post(Utils.getRootURL(), paraFilterIP, new RequestListener() {
                @Override
                public void success(JSONObject object) {
                    IPInfo ipInfo = new IPInfo(object);

                    // response use for gameinfo.
                    GTSDK.shared.gameInfo.country.name = ipInfo.country;
                    GTSDK.shared.gameInfo.country.country_code = ipInfo.country_code;
                    GTSDK.shared.gameInfo.country.country_login = ipInfo.country_login;

                    // Falls back to English when the reported language is not supported; a
                    // supported code is first passed through Utils.convertLanguage.
                    if (Utils.checkSupportLanguage(ipInfo.country_language)) {
                        GTSDK.shared.gameInfo.language.Default = Utils.convertLanguage(ipInfo.country_language);
                    } else {
                        GTSDK.shared.gameInfo.language.Default = "en";
                    }
                    Utils.saveModel(ipInfo, "RESPONSEIP");
                    // The class-name lookup keeps the AIHelp call from running when that library
                    // is absent at runtime.
                    if (Utils.isClass("net.aihelp.init.AIHelpSupport")) {
                        AIHelpSupport.updateSDKLanguage(Utils.convertAIHelpLanguage(GTSDK.shared.gameInfo.language.Default));
                    }
                    requestListener.success(ipInfo);
                }

                @Override
                public void fail(Error error) {
                    if (isRetry) {
                        // retry max 3 times
                        requestFilterIPTimes++;
                        // Up to three re-posts follow the first failure, so a retried run makes at
                        // most four posts before failing.
                        if (requestFilterIPTimes <= FILTER_IP_REQUEST_TIMES) {
                            requestAPI(requestListener, true); // retry
                        } else {
                            requestFilterIPTimes = 1;
                            requestListener.fail(error); // return fail
                        }
                    } else {
                        requestListener.fail(error); // return fail
                    }
                }
            });
        }
    }
}
