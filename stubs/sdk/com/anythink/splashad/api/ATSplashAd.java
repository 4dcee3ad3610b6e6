// Stand-in for TopOn / AnyThink (com.anythink, not served here): a splash placement; a load never fills.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;

public class ATSplashAd extends ATAdLoader {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        super(placementId);
        this.listener = listener;
    }

    /**
     * The timeout is ignored here; TopOn uses it to bound how long the fetch may take.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this(context, placementId, listener);
    }

    public void loadAd() {
        ATSplashAdListener l = listener;
        if (l != null) post(() -> l.onNoAdError(AdError.noFill()));
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public void onDestory() {
    }
}
