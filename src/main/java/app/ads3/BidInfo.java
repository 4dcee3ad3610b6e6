package app.ads3;

/** Why a bid ad was not shown, reported back to the network. */
public enum BidInfo {
    INTERNAL,
    BID_WIN_NOT_SHOW,
    TIMEOUT,
    LOST_TO_HIGHER_BIDDER
}
