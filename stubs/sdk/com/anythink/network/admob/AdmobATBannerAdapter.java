// Stand-in for TopOn / AnyThink (com.anythink, not served here): the AdMob banner adapter of the mediation; it never fills.
package com.anythink.network.admob;

import android.content.Context;
import android.view.View;
import com.anythink.banner.unitgroup.api.CustomBannerAdapter;
import com.anythink.core.common.g.UnitGroupInfo;
import java.util.Map;

public class AdmobATBannerAdapter extends CustomBannerAdapter {
    /**
     * Empty here, so no ad is loaded and nothing calls back; the TopOn adapter requests an AdMob
     * banner.
     */
    @Override
    public void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra) {
    }

    @Override
    public View getBannerView() {
        return null;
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
