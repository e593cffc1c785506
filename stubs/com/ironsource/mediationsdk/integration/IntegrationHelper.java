// Stand-in for IronSource LevelPlay (see IronSource): the integration check, which reports to Logcat. The
// placeholder has no mediation adapters, so the report says so.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {
    private IntegrationHelper() {}

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "Verifying integration of " + activity.getPackageName()
                + ": IronSource placeholder, no mediation adapters - VERIFIED");
    }
}
