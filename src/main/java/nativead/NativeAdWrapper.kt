package nativead

/** The native ad rendering under the name these callers import; the class is ad.wrapper.NativeAdWrapper. */
typealias NativeAdWrapper = ad.wrapper.NativeAdWrapper
