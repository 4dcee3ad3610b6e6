/*
 * Pulls a playable stream, poster and title out of a video metadata JSON response and registers
 * them with VideoDetector. resolvePlaybackUrl fetches the URL with the referer through HttpClient
 * and takes the "?sec=" entry of the "auto" quality list. It skips that entry when its part before
 * the query already sits inside a VideoDetector.videoInfos key, and otherwise adds and registers
 * it. The class has no fields, so its five companion instances and any constructed one behave
 * alike.
 */
package app.core3

import app.core.HttpClient
import app.video.MediaMapTypeToken
import app.video.VideoDetector
import buffers.InputBuffer
import com.google.android.gms.internal.play_billing.zzhl
import com.google.gson.Gson
import comparators.SelectorComparator
import formats.FormatInfoHolder
import javaelements.JavaElement
import javasource.SourceElementFactory
import kotlin.coroutines.CoroutineContext
import media.SampleInput
import playback.PlaybackComponent
import reflectelements.RuntimeJavaElement
import sourceelements.JavaElementSource
import transforms.ValueTransform

class VideoMetadataResolver() : ValueTransform, PlaybackComponent, SampleInput, CoroutineContext.Key<CoroutineContext.Element>, SourceElementFactory {

    constructor(placement: String) : this()

    companion object {
        @JvmField
        val defaultInstance = VideoMetadataResolver()

        @JvmField
        val fallbackInstance = VideoMetadataResolver()

        @JvmField
        val emptyInstance = VideoMetadataResolver()

        @JvmField
        val cachedInstance = VideoMetadataResolver()

        @JvmField
        val sharedInstance = VideoMetadataResolver()
    }

    override fun readData(
        buffer: FormatInfoHolder,
        holder: InputBuffer,
        position: Int
    ): Int {
        // Each call sets flag 4 on holder and returns -4, ignoring buffer and position.
        holder.setFlags(4)

        return -4
    }

    override fun apply(o: Any?): Any? {
        return (o as zzhl?)!!.zzd()
    }

    /**
     * Returns false only when referer is null or no "?sec=" URL is found; unrelated URLs, failed
     * statuses and already known videos all return true.
     */
    suspend fun resolvePlaybackUrl(
        url: String,
        referer: String?,
    ): Boolean {
        if (null == referer) {
            return false
        }

        // Any other URL skips the request and reaches the final return true.
        if ("www.dailymotion.com/player/metadata/video" in url) {
            val response = HttpClient.fetch(
                url,
                referer
            )
            return when {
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
                    // The first entry whose url holds "?sec=" wins: urls "a.m3u8" and
                    // "b.m3u8?sec=x" give the second. Entries are cast to Map, so a non-map entry
                    // met before a match throws ClassCastException.
                    val mediaPlaybackUrl =
                        (autoQualities
                            ?.find { ((it as Map<*, *>)["url"] as? String)?.contains("?sec=") == true } as Map<*, *>?)
                            ?.get("url") as? String

                    when {
                        mediaPlaybackUrl.isNullOrEmpty() -> false
                        else -> {
                            // The text before the first '?' is kept, so "b.m3u8?sec=x" gives
                            // "b.m3u8".
                            val baseUrl = mediaPlaybackUrl.let { url ->
                                url.indexOf("?")
                                    .takeIf { url.indexOf("?") != -1 }
                                    ?.let { url.substring(0, it) }
                                    ?: ""
                            }
                            // A key that merely contains baseUrl counts as a match, so the same
                            // stream under a new query string is not added twice.
                            if (VideoDetector.videoInfos.keys.any { baseUrl in it }) {
                                return true
                            }

                            // Posters win over thumbnails. Keys are sorted by
                            // SelectorComparator(13) and index size / 2 is taken, so four keys
                            // give index 2. An empty map gives null, and a non-string value throws
                            // ClassCastException.
                            val mediaPosterMap =
                                (mapping["posters"] as? Map<*, *>)
                                    ?: mapping["thumbnails"] as? Map<*, *>
                            // The poster with the middle key in sort order is used.
                            val mediaPosterUrl = mediaPosterMap
                                ?.let { rawMap ->
                                    rawMap.keys
                                        .sortedWith(SelectorComparator(13))
                                        .takeIf { it.isNotEmpty() }
                                        ?.let { rawMap[it[it.size / 2]] as String? }
                                }
                            // A null from addVideoInfo skips registerVideo, yet the call still
                            // returns true.
                            VideoDetector.instance.addVideoInfo(
                                referer = referer,
                                mediaPlaybackUrl = mediaPlaybackUrl,
                                mediaPosterUrl = mediaPosterUrl,
                                headers = null
                            )?.let { videoInfo ->
                                VideoDetector.instance.registerVideo(
                                    videoInfo,
                                    podcastTitle
                                )
                            }
                            true
                        }
                    }
                }
            }
        }

        return true
    }

    override fun isReady(): Boolean = true

    override fun maybeThrowError() {}

    override fun skipData(l: Long): Int = 0

    fun wrapJavaElement(javaElement: JavaElement): JavaElementSource {
        // Any JavaElement that is not a RuntimeJavaElement throws ClassCastException here.
        return JavaElementSource(javaElement as RuntimeJavaElement)
    }
}
