package pool;

import adcallback.AdCallback;
import admodel.OmStatus;

/**
 * The load callback a screen hands over when it asks for ads ahead of showing them; kind names
 * the screen (4: the story tab's rewarded ad). The screens show an ad only once one is loaded, so
 * the outcome is only kept here.
 */
public final class ObjectPool implements AdCallback {
    public final int kind;
    public volatile OmStatus lastStatus;

    public ObjectPool(int kind) {
        this.kind = kind;
    }

    @Override
    public void onStatus(OmStatus status) {
        lastStatus = status;
    }

    /** A failure reported by the slot; the same as onStatus. */
    public void report(OmStatus status) {
        onStatus(status);
    }
}
