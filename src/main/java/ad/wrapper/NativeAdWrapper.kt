package ad.wrapper

/**
 * One rendering of a Pangle native ad: the ad, the adapter that loaded it (told when the ad is
 * shown or clicked) and the placement. [shown] is set when it is rendered and cleared once the
 * show has been reported.
 */
class NativeAdWrapper(val ad: Any?, val nativeAdapter: Any?, val placementId: String) {
    @Volatile
    var shown = false
}
