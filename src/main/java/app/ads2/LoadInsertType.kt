package app.ads2

/** The interstitial load modes under this package's name; the enum is ads.LoadInsertType. */
typealias LoadInsertType = ads.LoadInsertType
