// Stand-in for Meta Audience Network (see InterstitialAd): the network's start-up. The placeholder ads need no
// network, so starting only marks the app's network as ready.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {}

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }
}
