// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): an interstitial request.
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGInterstitialRequest extends PAGRequest {
}
