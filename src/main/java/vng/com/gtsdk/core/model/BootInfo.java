/*
 * Holds the boot configuration read from a server JSON object: ban notice, notification, policy
 * block, login and support channel grids, local pushes, a session-time value, translations and the
 * secure-account status. The JSON constructor reads the sections in order. The "bann" and "notify"
 * sections and their fields are read with strict getters. If one is missing, the outer catch hands
 * the error to Utils.throwException and every field after it keeps its default. parseChannels
 * turns the flat channel lists into ordered rows and also passes the login rows to IPlatform.
 */
package vng.com.gtsdk.core.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.platform.IPlatform;

public class BootInfo {
    public static BootInfo shared;

    public boolean banBanned;
    public String banNotify;
    public String banButton;
    public String banUrl;

    public P13 vnP13;

    /**
     * One scheduled local notification; parseLocalPush gives timer -1 when the entry has none.
     */
    public static class LocalPush {
        public String content;
        public long timer;

        public LocalPush() {
        }

        public LocalPush(String content, long timer) {
            this.content = content;
            this.timer = timer;
        }
    }

    public boolean notifyShow;
    public String notifyMessage;
    public int secureAccountStatus;
    public String[][] loginChannels;
    public String[][] supportChannels;
    public String isShowSupport;
    /**
     * Starts at 3; the constructors replace it with the game config value or the boot "counter".
     */
    public int protectAccountCounter = 3;
    public long updateTimeLocalPush;
    public int appsflyerTimeSession;
    public ArrayList<LocalPush> localPush;

    /**
     * Uses the game config counter when it is zero or more; the -1 that GameInfo stores for a
     * missing key keeps the default 3.
     */
    public BootInfo() {
        secureAccountStatus = 0;
        if (GTSDK.shared.gameInfo.protectAccountCounter >= 0)
            protectAccountCounter = GTSDK.shared.gameInfo.protectAccountCounter;
    }

    public BootInfo(JSONObject json) {
        try {
            JSONObject bann = json.getJSONObject("bann");
            // The value goes through toString and parseBoolean, so both a JSON true and the string
            // "true" give true and anything else gives false.
            banBanned = Boolean.parseBoolean(bann.get("banned").toString());
            banNotify = bann.getString("notify");
            banButton = bann.getString("button");
            banUrl = bann.getString("url");
            // The counter is parsed from a string, so a non-numeric value throws and aborts the
            // rest of parsing; without it, the game config value is used only when above zero.
            if (bann.has("counter")) {
                protectAccountCounter = Integer.parseInt(bann.optString("counter"));
            } else if (GTSDK.shared.gameInfo.protectAccountCounter > 0) {
                protectAccountCounter = GTSDK.shared.gameInfo.protectAccountCounter;
            }

            //vn_policy_13
            JSONObject vn_policy_13 = json.optJSONObject("vn_policy_13");
            if (vn_policy_13 != null) {
                try {
                    // A Gson failure is only logged, leaving vnP13 null.
                    vnP13 = new Gson().fromJson(vn_policy_13.toString(), P13.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //notify
            JSONObject notify = json.getJSONObject("notify");
            notifyShow = notify.getBoolean("show");
            notifyMessage = notify.getString("notify");

            //login_channel
            JSONObject login_channel = json.optJSONObject("login_channel");
            if (login_channel != null) {
                JSONArray list = login_channel.optJSONArray("list");
                // A missing list is treated as empty, so loginChannels becomes an empty array and
                // an empty row list still reaches the platform.
                if (list == null) {
                    list = new JSONArray();
                }
                loginChannels = parseChannels(list, true);

                //support
                JSONObject support = login_channel.optJSONObject("support");
                if (support != null) {
                    JSONArray spList = support.optJSONArray("list");
                    // Within support, "is_show" is required; a missing key aborts the rest of
                    // parsing.
                    isShowSupport = support.getString("is_show");
                    if (spList == null) {
                        spList = new JSONArray();
                    }
                    supportChannels = parseChannels(spList, false);
                }
            }

            //local
            JSONObject local_push = json.optJSONObject("local_push");
            if (local_push != null) {
                // Set to -1 when "update_time" is absent.
                updateTimeLocalPush = local_push.optLong("update_time", -1);
                localPush = parseLocalPush(local_push.optJSONArray("data"));
            }

            //appsflyer_time_session
            JSONObject appsflyer = json.optJSONObject("appsflyer");
            if (appsflyer != null) {
                // The nested string wins when present: "30" gives 30 and "abc" gives -1. When it
                // is empty or missing, the root object's key is used, falling back to -1.
                String timeSession = appsflyer.optString("appsflyer_time_session", "");
                if (!TextUtils.isEmpty(timeSession)) {
                    try {
                        appsflyerTimeSession = Integer.parseInt(timeSession);
                    } catch (NumberFormatException e) {
                        appsflyerTimeSession = -1;
                    }
                } else {
                    appsflyerTimeSession = json.optInt("appsflyer_time_session", -1);
                }
            } else {
                appsflyerTimeSession = -1;
            }
            JSONObject translate = json.optJSONObject("translate");
            if (translate != null) {
                GTSDK.setupTranslateAdapter(translate);
            }
            // Defaults to 0 when the key is absent.
            secureAccountStatus = json.optInt("secure_account_status", 0);
        } catch (Exception e) {
            Utils.throwException(e);
        }
    }

    /**
     * Scans the game config modules for an exact name match; any exception, including an absent
     * array, yields false.
     */
    private boolean checkModule(String module) {
        try {
            JSONArray jsonArray = GTSDK.shared.gameInfo.modules;
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String name = object.getString("name");
                if (name.equals(module))
                    return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public String[][] parseChannels(JSONArray _arrLines, boolean isSupported) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < _arrLines.length(); i++) {
            list.add(_arrLines.getJSONObject(i));
        }
        // An entry missing "line" or "index" is passed to Utils.throwException and compares as 0.
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                try {
                    int lineA = a.getInt("line");
                    int lineB = b.getInt("line");
                    if (lineA < lineB)
                        return -1;
                    else if (lineA == lineB) {
                        int indexA = a.getInt("index");
                        int indexB = b.getInt("index");
                        return indexA < indexB ? -1 : 1;
                    }
                    return 1;
                } catch (Exception e) {
                    Utils.throwException(e);
                }
                return 0;
            }
        });
        ArrayList<ArrayList<String>> lines = new ArrayList<>();
        ArrayList<String> arrChannels = null;
        int lastLine = -1;
        for (int i = 0; i < list.size(); i++) {
            JSONObject obj = list.get(i);
            int line = obj.getInt("line");
            if (lastLine != line) {
                if (arrChannels != null) {
                    lines.add(arrChannels);
                }
                lastLine = line;
                arrChannels = new ArrayList<>();
            }
            arrChannels.add(obj.get("name").toString());
        }
        // The loop closes a row only when the line changes, so the final row is added here.
        if (arrChannels != null)
            lines.add(arrChannels);

        String[][] arrChannelLines = new String[lines.size()][];
        int i = 0;
        for (ArrayList<String> item : lines) {
            arrChannelLines[i] = item.toArray(new String[item.size()]);
            i++;
        }

        // Only the login list is sent to the platform, as the list-of-lists form rather than the
        // array.
        if (isSupported) {
            IPlatform.getInstance().setSupportedSocialChannel(lines);
        }

        return arrChannelLines;
    }

    /**
     * A null array yields an empty list; a missing content becomes an empty string and a missing
     * timer becomes -1.
     */
    public ArrayList<LocalPush> parseLocalPush(JSONArray ljs) throws Exception {
        ArrayList<LocalPush> list = new ArrayList<>();

        if (ljs != null) {
            JSONObject obj;
            LocalPush lp;
            for (int i = 0, size = ljs.length(); i < size; i++) {
                obj = ljs.getJSONObject(i);

                lp = new LocalPush();
                lp.content = obj.optString("content");
                lp.timer = obj.optLong("timer", -1);

                list.add(lp);
            }
        }

        return list;
    }

}
