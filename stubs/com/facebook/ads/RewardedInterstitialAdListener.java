// Stand-in for Meta Audience Network (see RewardedInterstitialAd): a rewarded interstitial's own callbacks.
package com.facebook.ads;

public interface RewardedInterstitialAdListener extends AdListener {
    void onRewardedInterstitialCompleted();

    void onRewardedInterstitialClosed();
}
