// Stand-in for Facebook Audience Network (com.facebook.ads, not served here): rewarded callbacks.
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
