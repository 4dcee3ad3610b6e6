package app.core3

import app.core.HttpClient
import app.video.MediaMapTypeToken
import app.video.VideoDetector
import com.google.gson.Gson

/**
 * App part of VideoMetadataResolver, which stays out as a library merge (README): reads the
 * Dailymotion player metadata of a page and registers its playback URL with the video detector.
 * Holds no state, so every instance behaves the same.
 */
class DailymotionResolver {

    companion object {
        @JvmField
        val defaultInstance = DailymotionResolver()
    }

    /**
     * Returns false only for a null referer or metadata without a usable playback URL. Every other
     * outcome returns true, including HTTP errors, duplicates and unmatched URLs.
     */
    suspend fun resolvePlaybackUrl(
        url: String,
        referer: String?,
    ): Boolean {
        if (null == referer) {
            return false
        }

        // Only URLs containing this path are fetched. Any other URL returns true without a
        // request.
        if ("www.dailymotion.com/player/metadata/video" in url) {
            val response = HttpClient.fetch(
                url,
                referer
            )
            return when {
                // A status of 300 or above, or an empty body, ends here without parsing.
                300 <= response.code -> true
                response.result.isEmpty() -> true
                else -> {
                    val mapping = Gson()
                        .fromJson(
                            response.result,
                            MediaMapTypeToken()
                        ) as Map<*, *>

                    val podcastTitle = mapping["title"] as? String
                    val qualities =
                        mapping["qualities"] as? Map<*, *>
                    val autoQualities = qualities?.get("auto") as? List<*>
                    // Takes the first "auto" entry whose URL contains "?sec=". An entry that is
                    // not a map throws ClassCastException.
                    val mediaPlaybackUrl =
                        (autoQualities
                            ?.find { ((it as Map<*, *>)["url"] as? String)?.contains("?sec=") == true } as Map<*, *>?)
                            ?.get("url") as? String

                    when {
                        mediaPlaybackUrl.isNullOrEmpty() -> false
                        else -> {
                            val baseUrl = mediaPlaybackUrl.let { url ->
                                url.indexOf("?")
                                    .takeIf { url.indexOf("?") != -1 }
                                    ?.let { url.substring(0, it) }
                                    ?: ""
                            }
                            // Matching ignores query strings, so a URL already known apart from
                            // its query is not added again.
                            if (VideoDetector.videoInfos.keys.any { baseUrl in it }) {
                                return true
                            }

                            // Posters win over thumbnails. The keys are sizes ("120", "360", ...),
                            // sorted by number; the entry with the middle key is used: with three
                            // keys index 1, with four keys index 2. A non-String value throws
                            // ClassCastException.
                            val mediaPosterMap =
                                (mapping["posters"] as? Map<*, *>)
                                    ?: mapping["thumbnails"] as? Map<*, *>
                            val mediaPosterUrl = mediaPosterMap
                                ?.let { rawMap ->
                                    rawMap.keys
                                        .sortedBy { it.toString().toIntOrNull() ?: 0 }
                                        .takeIf { it.isNotEmpty() }
                                        ?.let { rawMap[it[it.size / 2]] as String? }
                                }
                            // addVideoInfo registers the video itself: the poster goes where the
                            // detector keeps a video's thumbnail URL, the title names the file.
                            VideoDetector.addVideoInfo(
                                referer,
                                mediaPlaybackUrl,
                                mediaPosterUrl,
                                podcastTitle
                            )
                            // Returned whether or not addVideoInfo found a playable type.
                            true
                        }
                    }
                }
            }
        }

        return true
    }
}
