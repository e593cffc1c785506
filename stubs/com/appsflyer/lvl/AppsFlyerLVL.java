// Stand-in for AppsFlyer's licence verification module (com.appsflyer.lvl.AppsFlyerLVL), an optional AppsFlyer
// library that no registry here serves. The served AppsFlyer SDK (6.13.0) calls it from the class that logs
// events, which a Java VM cannot load while the module is missing (Android tolerates it): with this class the
// real AppsFlyerLib.logEvent runs. There is no licence service here, so every check answers a failure.
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
    private AppsFlyerLVL() {}

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new IllegalStateException("no licence service on this device"));
    }
}
