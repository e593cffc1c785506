// Stand-in for Meta Audience Network (see RewardedVideoAd): a rewarded video's own callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
