// Stand-in for TopOn / AnyThink (com.anythink, not served here): the AdMob rewarded adapter of the mediation; it never fills.
package com.anythink.network.admob;

import android.app.Activity;
import android.content.Context;
import com.anythink.core.common.g.UnitGroupInfo;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import java.util.Map;

public class AdmobATRewardedVideoAdapter extends CustomRewardVideoAdapter {
    /**
     * Empty here, so nothing is loaded or reported; the TopOn adapter requests an AdMob rewarded
     * ad.
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
    }

    @Override
    public void show(Activity activity) {
    }

    @Override
    public void destory() {
    }

    @Override
    public String getNetworkPlacementId() {
        return "";
    }

    @Override
    public String getNetworkName() {
        return "Admob";
    }

    @Override
    public String getNetworkSDKVersion() {
        return "";
    }

    public UnitGroupInfo getUnitGroupInfo() {
        return null;
    }
}
