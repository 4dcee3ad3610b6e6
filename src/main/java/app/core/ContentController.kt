package app.core

/** The key-value store under the name the bookmark-folder helpers read it by. */
typealias ContentController = KeyValueStore
