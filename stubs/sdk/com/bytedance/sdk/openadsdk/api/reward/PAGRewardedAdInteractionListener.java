// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): rewarded show callbacks.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGRewardedAdInteractionListener extends PAGAdInteractionListener {
    default void onUserEarnedReward(PAGRewardItem item) {
    }

    default void onUserEarnedRewardFail(int code, String message) {
    }
}
