// Stand-in for Meta Audience Network (com.facebook.android:audience-network-sdk), which no registry here serves.
// See InterstitialAd: an ad of a placement.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
