// Stand-in for the Mitavio SDK (com.mitavio.sdk, not served here): its custom splash adapter for TopOn. It has no ad of its own to offer: every bid fails and it is never ready.
package com.mitavio.sdk.api.toponCustom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATBiddingResult;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;
import java.util.Map;

public class SplashAdapter extends CustomSplashAdapter {
    private String placementId = "";

    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
    }

    @Override
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra,
            ATBiddingListener biddingListener) {
        Object unitId = serverExtra == null ? null : serverExtra.get("unit_id");
        placementId = unitId instanceof String ? (String) unitId : "";
        if (biddingListener != null) biddingListener.onC2SBiddingResultWithCache(ATBiddingResult.fail("bid failed"), null);
        return true;
    }

    @Override
    public void show(Activity activity, ViewGroup container) {
    }

    @Override
    public void destory() {
    }

    @Override
    public String getNetworkPlacementId() {
        return placementId;
    }

    @Override
    public String getNetworkName() {
        return "custom";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "";
    }
}
