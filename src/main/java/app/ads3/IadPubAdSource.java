/*
 * Interstitial ad source with a fixed placement id. request passes that placement id and the value
 * to ViewFinder.dispatch with 3.
 */
package app.ads3;

import app.download.ViewFinder;

public final class IadPubAdSource extends AdLoader2 {
    public IadPubAdSource() {
        super("IAD_PUB_1004099", SlotTypeFactory.INSTANCE, AdFormats.INTERSTITIAL);
    }

    @Override
    public final void request(String value) {
        ViewFinder.dispatch(placementId, value, 3);
    }
}
