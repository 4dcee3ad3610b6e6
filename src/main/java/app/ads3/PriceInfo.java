/*
 * Immutable value pairing a price amount and a label with an AdCallbackRouter, which it keeps as
 * its AdCallback source.
 */
package app.ads3;

import ad.callback.AdCallbackRouter;

public final class PriceInfo {
    public final double amount;
    public final String label;
    public final AdCallback source;

    public PriceInfo(double amount, String str, AdCallbackRouter adCallbackRouter) {
        this.amount = amount;
        this.label = str;
        this.source = adCallbackRouter;
    }
}
