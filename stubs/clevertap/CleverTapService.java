// Stand-in for CleverTap's service (its servers cannot be reached here), for its app inbox part alone: the
// answer that carries the player's inbox messages. deliverInbox gives messages (a JSON array of inbox messages
// as the service sends them: "_id", "date" and "wzrk_ttl" in epoch seconds, "msg" with "type" (simple,
// message-icon, carousel, carousel-image), "content" [{"title": {"text"}, "message": {"text"}, "action": {...}}],
// "tags") to each CleverTap instance of the app as its answer's "inbox_notifs". CleverTap's own InboxResponse
// takes the answer on the instance's background thread, as it takes a network answer: it sets up the inbox if
// nothing has yet, stores the messages and tells the inbox listeners they changed.
package clevertap;

import android.content.Context;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.CoreState;
import com.clevertap.android.sdk.response.InboxResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CleverTapService {
    private CleverTapService() {}

    public static void deliverInbox(Context context, String messages) throws JSONException {
        JSONObject answer = new JSONObject().put("inbox_notifs", new JSONArray(messages));
        for (CleverTapAPI cleverTap : CleverTapAPI.getInstances().values()) {
            CoreState core = cleverTap.getCoreState();
            InboxResponse inbox = new InboxResponse(core.getConfig(), core.getCTLockManager(),
                    core.getCallbackManager(), core.getControllerManager());
            core.getExecutors().postAsyncSafelyTask().execute("inboxAnswer", () -> {
                inbox.processResponse(answer, answer.toString(), context.getApplicationContext());
                return null;
            });
        }
    }
}
