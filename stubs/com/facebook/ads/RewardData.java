// Stand-in for Meta Audience Network (see RewardedVideoAd): the user and currency a server-to-server reward
// is for.
package com.facebook.ads;

public class RewardData {
    final String userID;
    final String currency;

    public RewardData(String userID, String currency) {
        this.userID = userID;
        this.currency = currency;
    }
}
