package adload;

/** Load state of one bid ad: pending while the network loads, then success or failure. */
public enum BidState {
    OM_PENDING,
    OM_SUCCESS,
    OM_FAILED
}
