// Stand-in for TopOn / AnyThink (com.anythink, not served here): the ad source that filled a request (none does here).
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;

public class ATAdInfo {
    private final int networkFirmId;
    private final String placementId;
    private final double ecpm;
    private final Map<String, Object> extInfoMap = new HashMap<>();

    public ATAdInfo(int networkFirmId, String placementId, double ecpm) {
        this.networkFirmId = networkFirmId;
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public Double getPublisherRevenue() {
        return ecpm / 1000d;
    }

    public String getCurrency() {
        // Fixed here, whereas TopOn reports the currency of the filling ad source.
        return "USD";
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }
}
