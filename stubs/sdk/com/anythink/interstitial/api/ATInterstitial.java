// Stand-in for TopOn / AnyThink (com.anythink, not served here): an interstitial placement; a load never fills.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATAdLoader {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATInterstitialListener l = listener;
        if (l != null) post(() -> l.onInterstitialAdLoadFail(AdError.noFill()));
    }

    public void show(Activity activity) {
    }
}
