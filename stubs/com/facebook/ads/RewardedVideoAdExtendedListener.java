// Stand-in for Meta Audience Network (see RewardedVideoAd): also told when the video's screen is destroyed
// without having been closed.
package com.facebook.ads;

public interface RewardedVideoAdExtendedListener extends RewardedVideoAdListener {
    void onRewardedVideoActivityDestroyed();
}
