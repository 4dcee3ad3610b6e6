package app.garbage.ui

import android.net.Uri

/**
 * The social platforms whose links the clipboard check offers to open in their own page
 * (app.ellerio.ClipboardLinkDetector): a link's host gives the platform's name.
 */
object WebViewConfig {
    private val platformHosts = linkedMapOf(
        "facebook.com" to "Facebook",
        "fb.watch" to "Facebook",
        "tiktok.com" to "TikTok",
        "twitter.com" to "Twitter",
        "x.com" to "Twitter",
        "instagram.com" to "Instagram",
    )

    /** The platform name for [url]'s host (the host or one of its subdomains), or null. */
    @JvmStatic
    fun resolve(url: String): String? {
        val host = Uri.parse(url).host?.lowercase() ?: return null
        for ((domain, name) in platformHosts) {
            if (host == domain || host.endsWith(".$domain")) return name
        }
        return null
    }
}
