// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), an ad network that can't be
// had here. A placeholder rewarded interstitial: it loads, and show() sends impression, completed, then (loaded
// with RewardData, to a server-to-server listener) the reward server's answer, then closed, showing nothing
// (see PlaceholderAd).
package com.facebook.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers the server-to-server reward without any network call: the success callback goes only
 * when the RewardData's user id is non-blank, and the failure callback otherwise. Meta Audience
 * Network's SDK instead reports the answer of its own reward server. Either callback is sent only
 * to an S2SRewardedInterstitialAdListener.
 */
public class RewardedInterstitialAd extends PlaceholderAd {
    private RewardedInterstitialAdListener listener;
    private RewardData rewardData;

    public RewardedInterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedInterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedInterstitialAdLoadConfigBuilder();
    }

    public void loadAd(RewardedInterstitialLoadAdConfig config) {
        listener = config.listener;
        rewardData = config.rewardData;
        load(listener);
    }

    public boolean show() {
        RewardedInterstitialAdListener listener = this.listener;
        List<Runnable> callbacks = new ArrayList<>();
        callbacks.add(() -> listener.onLoggingImpression(this));
        callbacks.add(listener::onRewardedInterstitialCompleted);
        if (rewardData != null && listener instanceof S2SRewardedInterstitialAdListener) {
            S2SRewardedInterstitialAdListener s2s = (S2SRewardedInterstitialAdListener) listener;
            callbacks.add(rewardDelivered(rewardData) ? s2s::onRewardServerSuccess : s2s::onRewardServerFailed);
        }
        callbacks.add(listener::onRewardedInterstitialClosed);
        return show(callbacks.toArray(new Runnable[0]));
    }

    public static final class RewardedInterstitialAdLoadConfigBuilder {
        private RewardedInterstitialAdListener listener;
        private RewardData rewardData;

        public RewardedInterstitialAdLoadConfigBuilder withAdListener(RewardedInterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedInterstitialAdLoadConfigBuilder withRewardData(RewardData rewardData) {
            this.rewardData = rewardData;
            return this;
        }

        public RewardedInterstitialLoadAdConfig build() {
            return new RewardedInterstitialLoadAdConfig(listener, rewardData);
        }
    }

    public static final class RewardedInterstitialLoadAdConfig {
        final RewardedInterstitialAdListener listener;
        final RewardData rewardData;

        RewardedInterstitialLoadAdConfig(RewardedInterstitialAdListener listener, RewardData rewardData) {
            this.listener = listener;
            this.rewardData = rewardData;
        }
    }
}
