package app.links

import app.core.UrlUtils

/** Turns a link found in shared text into one the browser can open, or null when it is none. */
object LinkResolver {
    @JvmStatic
    fun resolve(url: String?): String? {
        val link = url?.trim().orEmpty()
        if (link.isEmpty()) return null
        return if (UrlUtils.isValidUrl(link) || UrlUtils.isWebUrl(link)) link else null
    }
}
