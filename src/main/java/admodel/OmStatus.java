package admodel;

/** How an ad load asked for by a caller ended, as its callback is told. */
public enum OmStatus {
    OM_SUCCESS,
    OM_FAILED
}
