// Stand-in for SafeDK (AppLovin's ad review SDK), which no registry here serves. Its build plugin inserts
// Logger.d calls before the app starts activities; this prints them to Logcat under SafeDK's tag.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private Logger() {}

    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
