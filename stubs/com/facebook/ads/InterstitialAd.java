// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), an ad network that can't be
// had here. A placeholder interstitial: it loads, and show() sends displayed, impression and dismissed in that
// order, showing nothing (see PlaceholderAd).
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends PlaceholderAd {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        load(listener);
    }

    public boolean show() {
        InterstitialAdListener listener = this.listener;
        return show(
                () -> listener.onInterstitialDisplayed(this),
                () -> listener.onLoggingImpression(this),
                () -> listener.onInterstitialDismissed(this));
    }

    public static final class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static final class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
