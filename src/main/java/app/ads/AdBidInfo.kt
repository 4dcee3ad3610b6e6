package app.ads

/** The loaded ad's bid report under the name these callers import; the class is admodel.AdBidInfo. */
typealias AdBidInfo = admodel.AdBidInfo
