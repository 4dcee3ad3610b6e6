package admodel;

/**
 * One ad unit of a waterfall group from the backend's ad config (AdConfigManager.toConfig): the
 * unit id, its format and network, and what the loaders fill in later (group, price, provider).
 */
public final class AdConfig2 {
    public String unitId;
    /** The unit id as given at construction (same as unitId). */
    public final String adUnitId;
    public String name;
    public int adType;
    public boolean enabled;
    public boolean preload;
    public boolean bidding;
    public int reuseStrategy;

    public String groupId = "";
    public int groupWeight;
    public double ecpm;
    public int providerIndex;
    public int networkId;
    public int networkFirmId;
    public int networkType;
    /** Id of the bid request this unit was answered in ("" when none). */
    public String requestId = "";
    /** The price a bid for this unit came back with, and its bid (an app.ads3.PriceInfo; null while unpriced). */
    public double price;
    public Object priceInfo;
    /** The key that ties this unit to its slot in a bid request and to the price in the answer. */
    public long timestamp;
    /** The banner layout a banner unit asks its adapter for (type_banner); 0 the default. */
    public int bannerStyle;
    /** Whether the unit loads the network's test ads. */
    public boolean testMode;

    /** The ad network's provider index (AppUtils.forIndex), as the bid request reads it. */
    public int getIndex() {
        return providerIndex;
    }

    /** The ad format, as the bid request reads it. */
    public int getType() {
        return adType;
    }

    public AdConfig2(String unitId, String name, int adType, boolean enabled, boolean preload, boolean bidding, int reuseStrategy) {
        this.unitId = unitId;
        this.adUnitId = unitId;
        this.name = name;
        this.adType = adType;
        this.enabled = enabled;
        this.preload = preload;
        this.bidding = bidding;
        this.reuseStrategy = reuseStrategy;
        this.networkId = adType;
        this.networkFirmId = adType;
    }
}
