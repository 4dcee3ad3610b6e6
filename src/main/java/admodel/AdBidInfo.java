package admodel;

/**
 * What a loaded (bid) ad reports about itself: where it is shown (placement), the network that
 * filled it, its price, and the config group it came from.
 */
public final class AdBidInfo {
    public String placement = "";
    public String placementName = "";
    public double price;
    public int platform;
    public int sourceType;
    public String groupKey = "";
    public String configKey = "";
    public int providerIndex;

    public AdBidInfo() {
    }

    /** The id the ad is reported under: its placement. */
    public String getAdId() {
        return placement;
    }

    public AdBidInfo(String placement, int platform, double price) {
        this.placement = placement;
        this.platform = platform;
        this.price = price;
    }
}
