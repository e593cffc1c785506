package vng.com.gtsdk.core.network;

import org.json.JSONObject;

/**
 * Answer of a Request: the server's JSON, or the error.
 */
public interface RequestListener {
    void success(JSONObject response);

    void fail(Error error);
}
