package app.ads3;

import admodel.AdBidInfo;

/** Told how a bid ad's load ended; the loaders report to the one they were built with. */
public interface BidLoadListener {
    void onLoaded(BidAdBase ad, AdBidInfo info);

    void onLoadFailed(BidAdBase ad, AdBidInfo info, int code, String message);
}
