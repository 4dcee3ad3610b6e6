package app.preload

// The XHR capture models under the spellings the bridge and the fetchers use.
typealias XhrResourceModel<T> = XHRResourceModel<T>

typealias XhrLocationModel = XHRLocationModel

typealias ImmersiveMediaResourceType = ImmersiveResourceType
