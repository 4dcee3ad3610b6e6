// Stand-in for TopOn / AnyThink (com.anythink, not served here): a native placement; a request never fills.
package com.anythink.nativead.api;

import android.content.Context;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;

public class ATNative extends ATAdLoader {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void makeAdRequest() {
        ATNativeNetworkListener l = listener;
        if (l != null) post(() -> l.onNativeAdLoadFail(AdError.noFill()));
    }

    public NativeAd getNativeAd() {
        return null;
    }
}
