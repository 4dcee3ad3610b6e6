// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): app-open show callbacks.
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGAppOpenAdInteractionListener extends PAGAdInteractionListener {
}
