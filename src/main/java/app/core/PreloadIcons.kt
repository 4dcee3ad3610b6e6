package app.core

/** Loads the saved site icons (iconlist table) into IconCache, off the main thread at start-up. */
fun preloadIcons() {
    IconListLoader.load()
}
