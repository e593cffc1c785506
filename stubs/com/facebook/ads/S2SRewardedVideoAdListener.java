// Stand-in for Meta Audience Network (see RewardedVideoAd): also told whether the reward reached the
// publisher's server (server-to-server reward, sent when the ad was loaded with RewardData).
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
