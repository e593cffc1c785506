/*
 * Static helpers called from Unity that read device state through UnityPlayer.currentActivity: VPN
 * transport on the active network, carrier name, real display size in pixels and the device
 * language code. The file also shows a short toast and locks or unlocks screen rotation. The
 * operator, display and language getters catch exceptions and return a fallback ("", 0, "en" or
 * "eng") instead of throwing.
 */
package com.lorlarix.haeginmodule;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class NetworkInfo {
    /**
     * Checks VPN connection
     */

    public static boolean isVPNActive() {

        ConnectivityManager cm = (ConnectivityManager) UnityPlayer.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        // no active network means no VPN either
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    /**
     * Gets the network operator
     */

    public static String getNetworkOperatorName()
    {
        // Stays empty when the telephony service is unavailable, the name is null, or any call
        // throws.
        String strOperatorName = "";
        try{
            TelephonyManager manager = (TelephonyManager) UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if ( manager.getNetworkOperatorName() != null )
            {
                strOperatorName = manager.getNetworkOperatorName();
            }
        }catch ( Exception err ){}

        return strOperatorName;
    }

    public static int getDisplayWidth()
    {
        int width = 0;
        try {
            // Real metrics give the full display size, including areas used by system bars, not
            // just the app window.
            Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();
            android.util.DisplayMetrics outMetrics = new android.util.DisplayMetrics();
            display.getRealMetrics(outMetrics);
            width = outMetrics.widthPixels;
        } catch (Exception e)
        {
            // Zero is the failure value that callers receive.
            width = 0;
        }
        return width;
    }

    public static int getDisplayHeight()
    {
        int height = 0;
        try {
            Display display = UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay();
            android.util.DisplayMetrics outMetrics = new android.util.DisplayMetrics();
            display.getRealMetrics(outMetrics);
            height = outMetrics.heightPixels;
        } catch (Exception e)
        {
            height = 0;
        }
        
        return height;
    }

    public static String NativeGetISO639Code(int type)
    {
        String ret = "";
        try
        {
            Configuration config = UnityPlayer.currentActivity.getResources().getConfiguration();
            // A type of 3 selects the three-letter ISO 639-2 code; any other value selects the
            // two-letter code.
            if(type == 3)
            {
                ret = config.getLocales().get(0).getISO3Language();
                ret = ret.substring(0,3);
            } else {
                ret = config.getLocales().get(0).getLanguage();
                ret = ret.substring(0,2);
            }
        } catch(Exception e)
        {
            // The fallback also covers a code shorter than requested, e.g. an empty language makes
            // substring(0,2) throw and the method returns "en".
            if(type == 3) {
                ret = "eng";
            } else{
                ret="en";
            }
        }
        
        return ret;
    }

    static public void showToast(final String message) {
        Toast.makeText(UnityPlayer.currentActivity, message, Toast.LENGTH_SHORT).show();
    }

    static public void lockDeviceRotation(final boolean value) {
        // The orientation and window-flag changes are posted to the activity's UI thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Locking keeps the current orientation family but lets the sensor flip within it:
                // landscape maps to sensor landscape, and any other value, including portrait,
                // maps to sensor portrait.
                if(value) {
                    int currentOrientation=UnityPlayer.currentActivity.getResources().getConfiguration().orientation;
                    if(currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        UnityPlayer.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                    else {
                        UnityPlayer.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    }
                }
                else {
                    // Unlocking also clears FLAG_NOT_TOUCHABLE so the window accepts touches
                    // again, then FULL_USER returns rotation to the user's settings.
                    UnityPlayer.currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    UnityPlayer.currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
                }
            }
        });
    }
}
