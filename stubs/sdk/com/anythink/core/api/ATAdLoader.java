// Stand-in for TopOn / AnyThink (com.anythink, not served here): the common part of the ad objects: every load ends with no fill.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import java.util.Map;

public abstract class ATAdLoader {
    protected final String placementId;
    protected ATAdSourceStatusListener adSourceStatusListener;

    protected ATAdLoader(String placementId) {
        this.placementId = placementId;
    }

    protected static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
        adSourceStatusListener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public boolean isAdReady() {
        return false;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(false, false, null);
    }
}
