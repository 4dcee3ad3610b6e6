package app.core

/**
 * What the video sniffer learned per media address for later requests to it (the user agent of
 * the page that played it), kept for the life of the process.
 */
object InMemoryCookieJar {
    @JvmField
    val referers = HashMap<String, String>()
}
