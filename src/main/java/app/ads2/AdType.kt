package app.ads2

/** Which ad unlocks a story chapter: a rewarded ad (DEFAULT), an interstitial, or the native interstitial screen. */
enum class AdType {
    DEFAULT, INTERSTITIAL, NATIVE
}
