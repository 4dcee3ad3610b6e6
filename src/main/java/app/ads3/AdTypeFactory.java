/*
 * Singleton AdController built with argument 5; its createAd wraps each ad id in a PlacementType
 * with type argument 1.
 */
package app.ads3;

import app.ads4.AdController;

public final class AdTypeFactory extends AdController {
    public static final app.ads3.AdTypeFactory INSTANCE = new app.ads3.AdTypeFactory();

    @Override
    public PlacementType createAd(String adId) {
        return new PlacementType(adId, 1);
    }

    public AdTypeFactory() {
        super(5);
    }
}
