// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): show callbacks of an ad (never called, as no ad loads).
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    default void onAdShowed() {
    }

    default void onAdClicked() {
    }

    default void onAdDismissed() {
    }
}
