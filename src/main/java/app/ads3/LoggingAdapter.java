/*
 * Native-format loader whose request passes its placement id, the given string and 2 to
 * ViewFinder.find.
 */
package app.ads3;

import app.download.ViewFinder;

public final class LoggingAdapter extends AdLoader2 {
    public LoggingAdapter(String str) {
        super(str, DefaultRequestFactory.instance, AdFormats.NATIVE);
    }

    @Override
    public final void request(String str) {
        ViewFinder.find(this.placementId, str, 2);
    }
}
