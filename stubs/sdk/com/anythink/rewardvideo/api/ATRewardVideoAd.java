// Stand-in for TopOn / AnyThink (com.anythink, not served here): a rewarded placement; a load never fills.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.api.ATAdLoader;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATAdLoader {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ATRewardVideoListener l = listener;
        if (l != null) post(() -> l.onRewardedVideoAdFailed(AdError.noFill()));
    }

    public void show(Activity activity) {
    }
}
