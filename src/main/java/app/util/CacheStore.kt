package app.util

/** The app's key-value cache (AUTH_RES and the other stored keys) under the name the flows use. */
typealias CacheStore = app.core.KeyValueStore
