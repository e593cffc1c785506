// Stand-in for IronSource's Ad Quality SDK (com.ironsource:adqualitysdk), which no registry here serves: it
// watches the ads shown for an app key. The placeholder ads need no watching, so starting it changes nothing.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;

public class IronSourceAdQuality {
    private static final IronSourceAdQuality instance = new IronSourceAdQuality();

    public static IronSourceAdQuality getInstance() {
        return instance;
    }

    public void initialize(Context context, String appKey) {}
}
