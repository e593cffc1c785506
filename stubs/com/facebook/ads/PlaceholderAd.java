// Stand-in for Meta Audience Network (see InterstitialAd): what the three placeholder formats share. An ad of
// a placement loads, is shown once per load, and sends its listener's callbacks one by one on the main thread,
// as the network's SDK does. Nothing real is shown and nobody taps it, so no click is reported.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

abstract class PlaceholderAd implements Ad {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean loaded;

    PlaceholderAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /** A placement id is needed to fill the ad; without one the network answers "no fill". */
    void load(AdListener listener) {
        send(() -> {
            if (placementId == null || placementId.trim().isEmpty()) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    /** False, and nothing is sent, when no loaded ad waits; a shown ad must be loaded again. */
    boolean show(Runnable... callbacks) {
        if (!loaded) return false;
        loaded = false;
        for (Runnable callback : callbacks) send(callback);
        return true;
    }

    private void send(Runnable callback) {
        main.post(callback);
    }

    /** The server-to-server reward reaches the publisher only for a named user. */
    static boolean rewardDelivered(RewardData rewardData) {
        return rewardData.userID != null && !rewardData.userID.trim().isEmpty();
    }
}
