package app.ads

/** The ad facade under the name these callers import. */
typealias AdManager = app.ads2.AdManager
