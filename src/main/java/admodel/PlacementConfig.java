package admodel;

/**
 * An ad placement of the fetched ad config: its id (the group id its units are loaded under) and the ad type of
 * its units (1 banner, 2 interstitial, 3 native, 4 rewarded, 5 splash; the ad controllers' types).
 */
public final class PlacementConfig {
    public final String placementId;
    public final int adType;

    public PlacementConfig(String placementId, int adType) {
        this.placementId = placementId;
        this.adType = adType;
    }
}
