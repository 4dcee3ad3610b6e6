package app.ads

/** The native ad frame under the name these callers import; the class is nativead.NativeAdContainer. */
typealias NativeAdContainer = nativead.NativeAdContainer
