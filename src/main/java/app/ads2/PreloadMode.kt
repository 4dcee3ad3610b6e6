package app.ads2

/** The interstitial load mode under the name the lifecycle tracker uses. */
typealias PreloadMode = ads.LoadInsertType
