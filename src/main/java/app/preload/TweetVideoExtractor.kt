/*
 * Walks tweet JSON that is already parsed into nested maps, finds the videos attached to a tweet,
 * its quoted tweet and its unified card, and registers each one with VideoDetector as a MediaInfo.
 * scanTimelineEntries hands each timeline tweet to processTweet. processTweet builds the match
 * rules, recurses into the quoted tweet and passes each media list to extractVideoMedia.
 * extractVideoMedia prefers an HLS playlist variant, whose playlist is loaded into resources, and
 * otherwise takes a lone variant. A true result climbs back up so the scanner can emit a UrlHolder
 * for the user on FlowBus, and VideoDetector.referers gets an entry for every URL that registers.
 */
package app.preload

import android.net.Uri
import app.core.FlowBus
import app.core.UrlUtils
import app.core3.UrlHolder
import app.download3.HlsDownloadTask
import app.ellerio.DownloadCallback
import app.video.KeywordRule
import app.video.MediaInfo
import app.video.RemoteCallback
import app.video.UrlRule
import app.video.VideoDetector
import com.google.gson.Gson
import java.util.UUID

object TweetVideoExtractor {
    /** A single tweet (TweetResultByRestId): its videos are registered, see TweetPreloadContinuation. */
    suspend operator fun invoke(rawJson: String) {
        TweetPreloadContinuation(rawJson).invokeSuspend()
    }


    @JvmField
    val TWITTER_HOSTS = arrayOf("api.twitter.com", "twitter.com", "api.x.com", "x.com")
    @JvmField
    val GRAPHQL_PATHS = arrayOf("/graphql", "/i/api/graphql")
    /**
     * Matches a WxH size inside a path segment, with group 1 as the first number and group 2 as
     * the second, e.g. "1280x720".
     */
    @JvmField
    val RESOLUTION_REGEX = Regex("(\\d+)x(\\d+)")

    /**
     * Each entry is hard-cast to a map, so a non-map element throws ClassCastException. An
     * "entries" list is checked before a single "entry", and an entry with neither is skipped.
     * Each tweet is read from content.itemContent.tweet_results.result.
     */
    suspend fun scanTimelineEntries(userName: String, entries: List<*>) {
        for (entry in entries) {
            val map = entry as Map<String, Any>
            val subEntries = map["entries"] as? List<Map<String, Any>>
            val singleEntry = map["entry"] as? Map<String, Any>

            if (subEntries != null) {
                for (sub in subEntries) {
                    val content = sub["content"] as? Map<String, Any> ?: continue
                    val item = content["itemContent"] as? Map<String, Any> ?: continue
                    val results = item["tweet_results"] as? Map<String, Any> ?: continue
                    val tweet = results["result"] as? Map<String, Any>
                    // One UrlHolder is emitted per tweet that registered at least one video, so a
                    // module holding three such tweets emits three times.
                    if (processTweet(userName, tweet, null)) {
                        FlowBus.emitToFlow(
                            UrlHolder::class.java.name,
                            UrlHolder(userName, userName)
                        )
                    }
                }
            } else if (singleEntry != null) {
                // Here continue moves on to the next timeline entry, because this is the outer
                // loop.
                val content = singleEntry["content"] as? Map<String, Any> ?: continue
                val item = content["itemContent"] as? Map<String, Any> ?: continue
                val results = item["tweet_results"] as? Map<String, Any> ?: continue
                val tweet = results["result"] as? Map<String, Any>
                if (processTweet(userName, tweet, null)) {
                    FlowBus.emitToFlow(
                        UrlHolder::class.java.name,
                        UrlHolder(userName, userName)
                    )
                }
            }
        }
    }

    /**
     * Returns true if any video from this tweet, its quoted tweet or its card was registered. For
     * the id and the text, note_tweet values win over legacy ones.
     */
    suspend fun processTweet(
        userName: String,
        tweet: Map<String, Any?>?,
        parentRules: ArrayList<RemoteCallback>?
    ): Boolean {
        var success = false
        val noteResults = (tweet?.get("note_tweet") as? Map<*, *>)
            ?.get("note_tweet_results") as? Map<*, *>
        val noteResult = noteResults?.get("result") as? Map<*, *>
        val legacy = tweet?.get("legacy") as? Map<*, *>

        val id = noteResult?.get("rest_id") as? String ?: legacy?.get("id_str") as? String
        val fullText = noteResult?.get("text") as? String ?: legacy?.get("full_text") as? String

        val truncatedText = fullText?.substringBefore("http", fullText)?.trim()?.take(50)

        // Order of rules: inherited parent rules first, then the user rule, then a keyword rule
        // for the id, added only when the id is non-empty.
        val filters = ArrayList<RemoteCallback>()
        if (parentRules != null) filters.addAll(parentRules)
        filters.add(UrlRule(userName))
        if (!id.isNullOrEmpty()) filters.add(KeywordRule(id))

        val entities = legacy?.get("entities") as? Map<*, *>
        val mediaEntities = entities?.get("media") as? List<Map<String, Any>>

        val quotedResult = (tweet?.get("quoted_status_result") as? Map<*, *>)
            ?.get("result") as? Map<String, Any>
        // The quoted tweet receives this tweet's filters as its parents, so its MediaInfos carry
        // both tweets' rules. The recursive call copies them into a new list, which leaves this
        // list unchanged.
        if (quotedResult != null && processTweet(userName, quotedResult, filters)) {
            success = true
        }

        // The card's media is a JSON string. The first binding value keyed "unified_card" with a
        // non-empty string_value that parses to a map is used, and the values of its
        // media_entities map become the media list.
        val unifiedCard = tweet?.get("card") as? Map<*, *>
        if (unifiedCard != null) {
            var unifiedCardValue: Map<*, *>? = null
            val legacyCard = unifiedCard["legacy"] as? Map<String, Any>
            val bindingValues = legacyCard?.get("binding_values") as? List<Map<*, *>>
            if (bindingValues != null) {
                for (bindingValue in bindingValues) {
                    if (bindingValue["key"] != "unified_card") continue
                    val valueMap = bindingValue["value"] as? Map<*, *>
                    val string = valueMap?.get("string_value") as? String
                    if (!string.isNullOrEmpty()) {
                        unifiedCardValue = Gson()
                            .fromJson(string, AnyValueType()) as? Map<*, *>
                        if (unifiedCardValue != null) break
                    }
                }
            }

            val unifiedMediaEntities = unifiedCardValue?.get("media_entities") as? Map<*, *>
            val unifiedMediaList = unifiedMediaEntities?.values?.toList() as? List<Map<String, Any>>

            if (extractVideoMedia(userName, truncatedText, filters, unifiedMediaList)) {
                success = true
            }
        }

        // Card media is tried before the tweet's own media, and both are attempted even when the
        // first succeeds.
        if (extractVideoMedia(userName, truncatedText, filters, mediaEntities)) {
            success = true
        }

        return success
    }

    /**
     * Only entries carrying video_info count, and the index used for titles runs over those video
     * entries alone.
     */
    suspend fun extractVideoMedia(
        userName: String,
        fullText: String?,
        filters: ArrayList<RemoteCallback>?,
        mediaEntities: List<Map<String, Any>>?
    ): Boolean {
        if (mediaEntities.isNullOrEmpty()) return false

        val videoMedia = mediaEntities.filter { it["video_info"] != null }
        if (videoMedia.isEmpty()) return false

        var success = false

        videoMedia.forEachIndexed { index, media ->
            val originalUrl = media["url"] as? String
            val title = if (fullText != null) {
                // For example, the second video of "Great goal" is titled "Great goal_1". A blank
                // title becomes null, so the thumbnail falls back to the stripped URL.
                val desired = if (index > 0) "${fullText}_$index" else fullText
                desired.takeIf { it.trim().isNotEmpty() }
            } else null
            val mediaUrlHttps = media["media_url_https"] as? String
            val videoInfo = media["video_info"] as? Map<*, *>
            val durationMillis = (videoInfo?.get("duration_millis") as? Number)?.toDouble()
            val variants = videoInfo?.get("variants") as? List<Map<*, *>>

            // return@forEachIndexed skips only this video.
            if (variants.isNullOrEmpty()) return@forEachIndexed

            val mp4Variants = variants.filter { it["content_type"] == "video/mp4" }
            val m3u8Variants = variants.find { it["content_type"] == "application/x-mpegURL" }

            // An HLS variant takes precedence whenever present. Otherwise only a video with
            // exactly one variant is registered, so two or more variants with no HLS one register
            // nothing.
            if (m3u8Variants != null) {
                // m3u8 变体：加载播放列表作为资源
                val url = m3u8Variants["url"] as? String ?: return@forEachIndexed
                val uri = Uri.parse(url)
                val clean = UrlUtils.stripUrlSuffix(url)

                val mediaInfo = MediaInfo()
                mediaInfo.filters = filters
                mediaInfo.mediaId = UUID.randomUUID().toString()
                mediaInfo.url = url
                mediaInfo.userAgent = mediaUrlHttps
                mediaInfo.thumbnail = title ?: clean
                mediaInfo.host = userName
                mediaInfo.videoUrl = "m3u8"
                // Duration is stored in seconds, e.g. 12500 ms gives 12.5.
                if (durationMillis != null) mediaInfo.progress = durationMillis / 1000

                // The first path segment with a WxH size sets width to the larger side, so
                // 720x1280 and 1280x720 both give 1280. With no match, width is left unset.
                for (segment in uri.pathSegments) {
                    val res = RESOLUTION_REGEX.find(segment)
                    if (res != null) {
                        val w = res.groupValues[1].toInt()
                        val h = res.groupValues[2].toInt()
                        mediaInfo.width = if (w > h) w else h
                        break
                    }
                }

                VideoDetector.assignFileName(mediaInfo, mediaInfo.thumbnail)
                // The referer is recorded before registration, so it stays even if registration is
                // rejected.
                VideoDetector.referers[url] = userName

                // Falls back to the URL with its suffix stripped when MediaInfo has no referer.
                val referer = mediaInfo.referer ?: UrlUtils.stripUrlSuffix(url)
                @Suppress("UNCHECKED_CAST")
                mediaInfo.resources = HlsDownloadTask.downloadHelper.loadPlaylist(
                    url, referer, DownloadCallback.SNIFFER, false
                ) as ArrayList<MediaInfo>?

                if (VideoDetector.registerVideo(mediaInfo, url, userName)) {
                    success = true
                } else {
                    // forEachIndexed is inline, so this returns from extractVideoMedia itself. A
                    // rejected video therefore stops the remaining ones, and the result reports
                    // only whether an earlier video succeeded.
                    return success
                }
            } else if (variants.size == 1) {
                // 仅有一个变体
                val url = variants.first()["url"] as? String ?: return@forEachIndexed
                val uri = Uri.parse(url)
                val clean = UrlUtils.stripUrlSuffix(url)

                val mediaInfo = MediaInfo()
                mediaInfo.filters = filters
                mediaInfo.mediaId = UUID.randomUUID().toString()
                mediaInfo.url = url
                mediaInfo.userAgent = mediaUrlHttps
                mediaInfo.thumbnail = title ?: clean
                mediaInfo.host = userName
                if (durationMillis != null) mediaInfo.progress = durationMillis / 1000

                for (segment in uri.pathSegments) {
                    val matcher = RESOLUTION_REGEX.find(segment)
                    if (matcher != null) {
                        val w = matcher.groupValues[1].toInt()
                        val h = matcher.groupValues[2].toInt()
                        mediaInfo.width = if (w > h) w else h
                        break
                    }
                }

                VideoDetector.assignFileName(mediaInfo, mediaInfo.thumbnail)
                mediaInfo.referer?.let {
                    // videoUrl gets the referer's file extension, while the HLS branch sets the
                    // literal "m3u8".
                    mediaInfo.videoUrl = UrlUtils.getFileExtension(it)
                }

                if (VideoDetector.registerVideo(mediaInfo, url, userName)) {
                    // In this branch the referer is recorded only after a successful registration.
                    VideoDetector.referers[url] = userName
                    success = true
                } else {
                    return success
                }
            }
        }

        return success
    }
}
