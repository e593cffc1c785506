// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), an ad network that can't be
// had here. A placeholder rewarded video: it loads, and show() sends impression, completed, then (loaded with
// RewardData, to a server-to-server listener) the reward server's answer, then closed, showing nothing (see
// PlaceholderAd).
package com.facebook.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/**
 * Decides the server-to-server reward locally: with RewardData and an S2SRewardedVideoAdListener,
 * success is sent only when the user id is non-blank, and failure otherwise. Meta Audience
 * Network's SDK reports the answer of its own reward server instead. No
 * RewardedVideoAdExtendedListener callback is ever sent.
 */
public class RewardedVideoAd extends PlaceholderAd {
    private RewardedVideoAdListener listener;
    private RewardData rewardData;

    public RewardedVideoAd(Context context, String placementId) {
        super(context, placementId);
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        rewardData = config.rewardData;
        load(listener);
    }

    public boolean show() {
        RewardedVideoAdListener listener = this.listener;
        List<Runnable> callbacks = new ArrayList<>();
        callbacks.add(() -> listener.onLoggingImpression(this));
        callbacks.add(listener::onRewardedVideoCompleted);
        if (rewardData != null && listener instanceof S2SRewardedVideoAdListener) {
            S2SRewardedVideoAdListener s2s = (S2SRewardedVideoAdListener) listener;
            callbacks.add(rewardDelivered(rewardData) ? s2s::onRewardServerSuccess : s2s::onRewardServerFailed);
        }
        callbacks.add(listener::onRewardedVideoClosed);
        return show(callbacks.toArray(new Runnable[0]));
    }

    public static final class RewardedVideoAdLoadConfigBuilder {
        private RewardedVideoAdListener listener;
        private RewardData rewardData;

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withRewardData(RewardData rewardData) {
            this.rewardData = rewardData;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return new RewardedVideoLoadAdConfig(listener, rewardData);
        }
    }

    public static final class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;
        final RewardData rewardData;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener, RewardData rewardData) {
            this.listener = listener;
            this.rewardData = rewardData;
        }
    }
}
