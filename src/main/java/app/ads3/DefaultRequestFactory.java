package app.ads3;

import app.ads4.AdController;

public final class DefaultRequestFactory extends AdController {
    /**
     * Shared instance. Every ad it creates is a PlacementType built with the argument 3.
     */
    public static final DefaultRequestFactory instance = new DefaultRequestFactory();

    /** The same instance, as the custom interstitial adapter reads it. */
    public static final DefaultRequestFactory defaultRequest = instance;

    public DefaultRequestFactory() {
        super(2);
    }

    @Override
    public final PlacementType createAd(String placementId) {
        return new PlacementType(placementId, 3);
    }
}
