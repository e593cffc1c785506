// Stand-in for Meta Audience Network (see RewardedInterstitialAd): also told whether the reward reached the
// publisher's server (sent when the ad was loaded with RewardData).
package com.facebook.ads;

public interface S2SRewardedInterstitialAdListener extends RewardedInterstitialAdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
