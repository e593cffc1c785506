// Stand-in for ThinkingData's analytics client (cn.thinkingdata.analytics.TDAnalytics), which no registry here
// serves. It keeps the members the SDK calls: init with the project's app id and server URL, log switches,
// auto-track, the account (login, logout), user and super properties, and events. Each call is recorded, in
// order, with what it was given; events, user properties and account calls before init are dropped, as the
// real client drops them.
package cn.thinkingdata.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public final class TDAnalytics {
    private TDAnalytics() {}

    /** Gives the properties of an automatically tracked event, by event type and properties. */
    public interface TDAutoTrackEventHandler {
        JSONObject getAutoTrackEventProperties(int type, JSONObject properties);
    }

    /** One call: its method name and the arguments it was given. */
    public static final class Record {
        public final String method;
        public final Object[] args;

        Record(String method, Object... args) {
            this.method = method;
            this.args = args;
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(method);
            for (Object arg : args) text.append(' ').append(arg);
            return text.toString();
        }
    }

    private static final List<Record> records = new ArrayList<>();
    private static String appId;
    private static String accountId;
    private static JSONObject superProperties = new JSONObject();

    /** Every recorded call, in order. */
    public static synchronized List<Record> records() {
        return new ArrayList<>(records);
    }

    public static synchronized void enableLog(boolean enable) {
        records.add(new Record("enableLog", enable));
    }

    public static synchronized void init(Context context, String appId, String serverUrl) {
        TDAnalytics.appId = appId;
        records.add(new Record("init", appId, serverUrl));
    }

    public static synchronized void enableAutoTrack(int autoTrackEventType, TDAutoTrackEventHandler eventHandler) {
        records.add(new Record("enableAutoTrack", autoTrackEventType));
    }

    public static synchronized void login(String accountId) {
        if (appId == null) return;
        TDAnalytics.accountId = accountId;
        records.add(new Record("login", accountId));
    }

    public static synchronized void logout() {
        if (appId == null) return;
        accountId = null;
        records.add(new Record("logout"));
    }

    public static synchronized void userSet(JSONObject properties) {
        if (appId == null) return;
        records.add(new Record("userSet", properties.toString()));
    }

    public static synchronized void setSuperProperties(JSONObject properties) {
        if (appId == null) return;
        superProperties = properties;
        records.add(new Record("setSuperProperties", properties.toString()));
    }

    /** An event carries the account id and the super properties set at the time. */
    public static synchronized void track(String eventName, JSONObject properties) {
        if (appId == null) return;
        records.add(new Record("track", eventName, properties.toString(), accountId, superProperties.toString()));
    }
}
