// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): a rewarded request.
package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGRewardedRequest extends PAGRequest {
}
