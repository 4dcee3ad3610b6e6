package app.ads3;

import app.ads4.AdController;

/**
 * Singleton; use INSTANCE. It passes 4 to AdController and tags each PlacementType with 0.
 */
public final class RewardedFactory extends AdController {
    public static final app.ads3.RewardedFactory INSTANCE = new app.ads3.RewardedFactory();

    @Override
    public PlacementType createAd(String adId) {
        return new PlacementType(adId, 0);
    }

    public RewardedFactory() {
        super(4);
    }
}
