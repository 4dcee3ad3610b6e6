/*
 * Interstitial loader with a fixed placement whose request step only logs the placement id and
 * user agent through ViewFinder.
 */
package app.ads3;

import app.download.ViewFinder;

public final class AdLogReporter extends AdLoader2 {
    public AdLogReporter() {
        super("IAD_PUB_1004100", BidFactory.DEFAULT, AdFormats.INTERSTITIAL);
    }

    @Override
    public final void request(String ua) {
        ViewFinder.log(this.placementId, ua, 1);
    }
}
