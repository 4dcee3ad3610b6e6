/*
 * Pairs a URL with its page URL; headers is always null.
 */
package app.video

class PageRequest(val url: String, val pageUrl: String) {
    val headers: Map<String?, String?>? = null
}
