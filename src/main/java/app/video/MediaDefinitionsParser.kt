/*
 * Turns a multi-quality reply into one registered video whose resources list the individual
 * qualities. Each media_definitions entry becomes a MediaInfo, and non-HLS entries get a redirect
 * request so their Content-Length can be read. The entry flagged defaultQuality supplies the URL
 * and format of a separate primary MediaInfo, which is registered and announced on FlowBus.
 */
package app.video

import app.core.FlowBus
import app.core.HttpClient
import app.core.IconCache
import app.core3.UrlHolder
import app.ellerio.UrlFilter
import org.json.JSONObject
import java.util.UUID

/**
 * Parses the multi-quality variant with media_definitions.
 * Example response:
 *   {"media_definitions":[{...,"videoUrl":"https://...","format":"mp4","defaultQuality":true,"quality":"540"},{...}],
 *    "image_url":"...", "video_title":"..."}
 */
internal suspend fun parseMediaDefinitions(pageUrl: String, json: String) {
    if (UrlFilter.isBlockedUrl(pageUrl)) return
    try {
        val root = JSONObject(json)
        val definitions = root.getJSONArray("media_definitions")
        val mediaList = ArrayList<MediaInfo>()
        if (definitions.length() <= 0) return
        var defaultUrl: String? = null
        var defaultFormat: String? = null
        var hasMp4 = false
        var i = 0
        val n = definitions.length()
        while (i < n) {
            val item = definitions[i] as JSONObject
            var isDefault = false
            // A missing or non-boolean defaultQuality counts as false; if several entries are
            // flagged, the last one wins.
            try {
                isDefault = item.getBoolean("defaultQuality")
            } catch (_: Exception) {
            }
            if (isDefault) defaultUrl = item.getString("videoUrl")
            val directUrl = item.getString("videoUrl")
            val format = item.getString("format")
            if (isDefault) defaultFormat = format
            val mediaInfo = MediaInfo()
            mediaInfo.url = directUrl
            mediaInfo.mediaId = UUID.randomUUID().toString()
            mediaInfo.thumbnail = root.getString("video_title")
            val coverUrl = root.getString("image_url")
            mediaInfo.userAgent = coverUrl
            coverUrl?.let { IconCache.iconsByUrl[directUrl] = it }
            if (format == "hls") {
                mediaInfo.videoUrl = "m3u8"
                // HLS entries met after any non-HLS entry are dropped here, and earlier ones are
                // removed by the filter below. For [hls, mp4 540, hls] the list holds the first
                // hls and the mp4, and the sources end as just the mp4.
                if (hasMp4) { i++; continue }
            } else {
                mediaInfo.videoUrl = format
                val headersResult = HttpClient.getRedirectInfo(directUrl)
                val headers = headersResult.headerMap
                // The first Content-Length value goes into duration; an unparsable value is
                // printed and the entry is still kept.
                if (headers.containsKey("Content-Length")) {
                    headers["Content-Length"]!!.takeIf { it.size > 0 }?.let {
                        try {
                            mediaInfo.duration = headers["Content-Length"]!![0].toLong()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Set for any non-HLS format, not only mp4.
                hasMp4 = true
            }
            mediaInfo.host = pageUrl
            val qualityStr = item.getString("quality")
            // Only all-digit qualities set width: "540" gives 540, while "720p" leaves it unset.
            if (Regex("[0-9]+").matches(qualityStr)) {
                try {
                    mediaInfo.width = qualityStr.toInt()
                } catch (_: Exception) {
                }
            }
            VideoDetector.assignFileName(mediaInfo, mediaInfo.thumbnail)
            mediaList.add(mediaInfo)
            i++
        }
        val sources = ArrayList<MediaInfo>()
        if (hasMp4) {
            for (media in mediaList) if (media.videoUrl != "m3u8") sources.add(media)
        } else {
            sources.addAll(mediaList)
        }
        // Without a default entry nothing is registered, though covers were already cached per
        // entry above.
        val resolvedUrl = defaultUrl ?: return
        if (VideoDetector.videoInfos.containsKey(resolvedUrl)) return
        val redirect = HttpClient.getRedirectInfo(resolvedUrl)
        val realUrl = redirect.realUrl ?: return
        val mediaInfo = MediaInfo()
        mediaInfo.url = realUrl
        mediaInfo.mediaId = UUID.randomUUID().toString()
        mediaInfo.thumbnail = root.getString("video_title")
        mediaInfo.userAgent = root.getString("image_url")
        if (defaultFormat == "hls") mediaInfo.videoUrl = "m3u8" else mediaInfo.videoUrl = defaultFormat
        mediaInfo.host = pageUrl
        mediaInfo.userAgent?.let { IconCache.iconsByUrl[realUrl] = it }
        // The list still contains the default entry itself, under its URL before redirects.
        mediaInfo.resources = sources
        VideoDetector.assignFileName(mediaInfo, mediaInfo.thumbnail)
        if (!VideoDetector.registerVideo(mediaInfo, realUrl, pageUrl)) return
        // The referer is recorded only after registration succeeds.
        VideoDetector.referers[realUrl] = pageUrl
        FlowBus.emitToFlow(
            UrlHolder::class.java.name,
            UrlHolder(pageUrl, null)
        )
    } catch (e: Exception) {
        // Any JSON, network or cast failure is printed and swallowed.
        e.printStackTrace()
    }
}
