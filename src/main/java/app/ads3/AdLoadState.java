package app.ads3;

/** Init state of an ad network SDK (AdProvider). */
public enum AdLoadState {
    NONE,
    LOADING,
    SUCCEED,
    FAILED
}
