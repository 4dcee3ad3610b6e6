package app.video

import java.io.Serializable

/**
 * Data class representing a detected media resource.
 */
class MediaInfo : Serializable {

    var mediaId: String? = null
    var url: String? = null
    var videoUrl: String? = null
    var sourceUrl: String? = null
    var referer: String? = null
    var userAgent: String? = null
    var host: String? = null
    var resources: ArrayList<MediaInfo>? = null
    var filters: ArrayList<RemoteCallback>? = null
    var enabled: Boolean = false
    var quality: Int = -1
    var sourceType: Int = 0
    var errorCode: Int = 0
    var hidden: Boolean = false
    var description: String = ""
    var thumbnail: String? = null
    var duration: Long = 0L
    var width: Int = 0
    var height: Int = 0
    var progress: Double = 0.0
    val createdAt: Long = System.currentTimeMillis()

    /** The page the video was found on, its title, file type and size, as the page parsers fill them. */
    var pageUrl: String? = null
    var title: String? = null
    var type: String? = null
    var size: Long = 0L

    /** The parsers' names for mediaId and for the variants (resources) of a playlist. */
    var id: String?
        get() = mediaId
        set(value) { mediaId = value }
    var variants: ArrayList<MediaInfo>?
        get() = resources
        set(value) { resources = value }

    /**
     * The found-videos dialog's names: children are the variants, percent the download progress
     * (quality), flag/status the download state (height, as DownloadHelper's STATE_*: 0 none or
     * waiting, 2 running, 3 paused, 4 finished, 9 failed) and isActive the row's selection (hidden).
     */
    val children: ArrayList<MediaInfo>?
        get() = resources
    var percent: Int
        get() = quality
        set(value) { quality = value }
    var flag: Int
        get() = height
        set(value) { height = value }
    val status: Int
        get() = height
    var isActive: Boolean
        get() = hidden
        set(value) { hidden = value }

    /**
     * Checks if this URL matches a filter or host.
     */
    fun matchesFilter(urlToCheck: String?): Boolean {
        // A null URL always counts as a match.
        if (urlToCheck == null) return true
        // Without filters, only an exact match with host passes.
        if (filters.isNullOrEmpty()) return urlToCheck == host

        for (filter in filters!!) {
            val url: RemoteCallback = filter
            // Rule kinds other than UrlRule and KeywordRule never match.
            when (url) {
                is UrlRule -> if (urlToCheck == url.url) return true
                is KeywordRule -> if (urlToCheck.contains(url.keyword, false)) return true
            }
        }
        return false
    }

    /**
     * Checks equality based on media identity.
     */
    override fun equals(other: Any?): Boolean {
        // Only mediaId and url decide equality, so two instances with both null compare equal.
        if (this === other) return true
        return other is MediaInfo && other.mediaId == mediaId && other.url == url
    }

    /**
     * Hashes the same fields that decide equality.
     */
    override fun hashCode(): Int {
        return 31 * (mediaId?.hashCode() ?: 0) + (url?.hashCode() ?: 0)
    }
}
