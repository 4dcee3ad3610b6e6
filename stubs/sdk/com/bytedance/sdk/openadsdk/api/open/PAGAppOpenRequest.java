// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): an app-open request.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGAppOpenRequest extends PAGRequest {
}
