// Stand-in for Pangle (com.bytedance.sdk.openadsdk, not served here): what every loaded ad offers; no ad is ever loaded here.
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public abstract class PAGAd {
    /** The answer every load gets: no ad to fill the request (Pangle's code 20001). */
    public static void noFill(PAGLoadListener<?> listener) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(20001, "no ad"));
    }

    public abstract Map<String, Object> getMediaExtraInfo();

    public abstract void win(Double price);

    public abstract void loss(Double price, String reason, String winBidder);
}
