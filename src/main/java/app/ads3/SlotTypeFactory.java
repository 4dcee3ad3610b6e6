package app.ads3;

import app.ads4.AdController;

public final class SlotTypeFactory extends AdController {

    public static final SlotTypeFactory INSTANCE = new SlotTypeFactory();

    /** The same instance, as the custom native adapter reads it. */
    public static final SlotTypeFactory slots = INSTANCE;

    public SlotTypeFactory() {
        super(3);
    }

    @Override // app.ads4.AdController
    public final PlacementType createAd(String name) {
        return new PlacementType(name, 4);
    }
}
