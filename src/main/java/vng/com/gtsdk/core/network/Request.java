package vng.com.gtsdk.core.network;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

import vng.com.gtsdk.R;
import vng.com.gtsdk.core.helper.ErrorCode;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.sdk.internal.core.SdkCore;

/**
 * The older layer's calls to its server: a form post (the "do" parameter names the action) whose
 * JSON answer comes back on the main thread. A url starting with "/" is taken from Utils.getRootURL
 * ("gtsdk/" under the SDK's login server), a log's from the same under the tracking server.
 */
public class Request {
    private static final OkHttpClient client = new OkHttpClient();

    /** listener may be null: the answer is then not looked at. */
    public static void post(String url, Map<String, String> params, final RequestListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        String target = url.startsWith("/") ? Utils.getRootURL() + url.substring(1) : url;
        client.newCall(new okhttp3.Request.Builder().url(target).post(form.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, null, new Error(ErrorCode.NETWORK_ERROR_CODE.getErrorCodeWithPrefix(Utils.getString(R.string.networkErrorMessage))));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String body = r.body() != null ? r.body().string() : "";
                    if (!r.isSuccessful()) {
                        answer(listener, null, new Error(new JSONObject(body).optString("message", "HTTP " + r.code())));
                    } else {
                        answer(listener, new JSONObject(body), null);
                    }
                } catch (Exception e) {
                    answer(listener, null, new Error(ErrorCode.WRONG_DATA_CODE.getErrorCodeWithPrefix(String.valueOf(e.getMessage()))));
                }
            }
        });
    }

    /** A log (the "do" parameter names it) posted to the log server; a url starting with "/" is taken from its root. */
    public static void sendLog(String url, Map<String, String> params, RequestListener listener) {
        String logRoot = SdkCore.getExistingInstance().getGameInfo().getBaseUrls().getTracking() + "gtsdk/";
        post(url.startsWith("/") ? logRoot + url.substring(1) : url, params, listener);
    }

    private static void answer(final RequestListener listener, final JSONObject response, final Error error) {
        if (listener == null) return;
        Utils.runOnMainThread(() -> {
            if (error != null) listener.fail(error);
            else listener.success(response);
        });
    }
}
