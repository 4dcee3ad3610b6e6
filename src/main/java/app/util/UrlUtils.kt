package app.util

/** URL helpers under the name the flows import. */
typealias UrlUtils = app.core.UrlUtils
