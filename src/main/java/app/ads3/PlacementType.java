package app.ads3;

public final class PlacementType extends AdSlotBase {
    public final int index;

    // Picks the ad format from the slot index.
    public PlacementType(String str, int i) {
        super(str, i != 1 ? i != 2 ? i != 3 ? i != 4 ? AdFormats.REWARDED : AdFormats.INTERSTITIAL : AdFormats.NATIVE : AdFormats.BANNER : AdFormats.SPLASH);
        this.index = i;
    }
}
