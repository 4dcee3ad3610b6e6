// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): load callbacks; every load ends with no fill.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<Ad> {
    void onAdLoaded(Ad ad);

    void onError(int code, String message);
}
