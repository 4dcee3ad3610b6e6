package core

/** The URL helpers (appendGclid, file extension, ...), which app.core holds. */
typealias UrlUtils = app.core.UrlUtils
