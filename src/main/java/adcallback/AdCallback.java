package adcallback;

import admodel.OmStatus;

/** A caller's callback for an ad load it asked for: told once how the load ended. */
public interface AdCallback {
    void onStatus(OmStatus status);
}
