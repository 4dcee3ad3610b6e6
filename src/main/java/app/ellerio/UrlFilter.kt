/*
 * Decides whether a URL is blocked. isBlockedUrl defers to VideoDetector; matchesBlockedHost tests
 * the URL's host against VideoWebClient.globalUrls. Null URLs, and for the host test unparsable
 * ones, count as not blocked.
 */
package app.ellerio

import app.video.VideoDetector
import java.net.URL

abstract class UrlFilter {
    companion object {

        @JvmStatic
        fun isBlockedUrl(url: String?): Boolean  {
            if (url == null) {
                return false
            }
            return VideoDetector.isBlocked(url)
        }

        @JvmStatic
        fun matchesBlockedHost(url: String?): Boolean {
            if (url == null) {
                return false
            }

            val host = try {
                URL(url).host
            } catch (e: Exception) {
                // A malformed URL returns false instead of throwing.
                return false
            }

            val hosts = VideoWebClient.globalUrls

            for (blocked in hosts) {
                // Builds a fresh regex per entry. The entry is escaped, so dots are literal, and
                // case is ignored. It matches a host equal to the entry or ending in "." plus the
                // entry. For example, "ads.com" matches "x.ads.com" and "ADS.com" but not
                // "badads.com".
                val regex1 = Regex(
                    "((^|\\.)${Regex.escape(blocked)}$)",
                    RegexOption.IGNORE_CASE)
                if (regex1.containsMatchIn(host)) {
                    return true
                }

                val regex2 = Regex(
                    "(^${Regex.escape(blocked)}${Regex.escape(host)})",
                    RegexOption.IGNORE_CASE)
                if (regex2.containsMatchIn(blocked)) {
                    return true
                }
            }

            return false
        }
    }
}
