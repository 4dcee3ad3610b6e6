/*
 * Combines the quality variants of a playlist reply into one registered video. The playlist field
 * is a JSON string that is parsed a second time to reach its sources. Each source not yet known to
 * VideoDetector, checked both before and after its redirect, becomes a MediaInfo with its type,
 * size and numeric label. The first such source becomes the primary entry, holds the whole list as
 * resources, and is registered under its URL redirected once more.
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
 * Parses the playlist → sources variant.
 * Example response:
 *   {"thumbnail_url":"...", "title":"...",
 *    "playlist":"{\"sources\":[{\"file\":\"https://...\",\"type\":\"video/mp4\",\"label\":\"240\"},{...480},{...720}]}"}
 * The multiple quality variants are combined into a single MediaInfo object.
 */
internal suspend fun parseSourcesPlaylist(pageUrl: String, json: String) {
    // Blocked pages return before any request is made.
    if (UrlFilter.isBlockedUrl(pageUrl)) return
    try {
        val root = JSONObject(json)
        val coverUrl = root.getString("thumbnail_url")
        val title = root.getString("title")
        if (!root.has("playlist")) return
        val playlistJson = root.getString("playlist")
        // A missing sources array throws and ends the parse in the outer catch.
        val sources = JSONObject(playlistJson).getJSONArray("sources")
        val sourceList = ArrayList<MediaInfo>()
        var mediaUrl: String? = null
        run {
            var i = 0
            val n = sources.length()
            while (i < n) {
                val item = sources[i] as JSONObject
                var url: String? = item.getString("file")
                if (url == null) { i++; continue }
                if (VideoDetector.videoInfos.containsKey(url)) { i++; continue }
                val redirect = HttpClient.getRedirectInfoWithHeaders(url, HashMap())
                url = redirect.realUrl
                val headers = redirect.headerMap
                if (VideoDetector.videoInfos.containsKey(url)) { i++; continue }
                // The first new source in array order becomes the primary, not the highest label:
                // for labels 240, 480 and 720 it is the 240 entry.
                if (mediaUrl == null) mediaUrl = url
                val mime = item.getString("type")
                val mediaInfo = MediaInfo()
                if (headers.containsKey("Content-Length")) {
                    headers["Content-Length"]!!.takeIf { it.size > 0 }?.let {
                        try {
                            mediaInfo.duration = headers["Content-Length"]!![0].toLong()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                        }
                    }
                }
                mediaInfo.url = url
                val id = UUID.randomUUID().toString()
                mediaInfo.thumbnail = title
                mediaInfo.userAgent = coverUrl
                mediaInfo.host = pageUrl
                mediaInfo.mediaId = id
                mediaInfo.videoUrl = mime
                coverUrl?.let { IconCache.iconsByUrl[url] = it }
                // A non-numeric label throws NumberFormatException, which is not caught here and
                // aborts the whole parse.
                mediaInfo.width = item.getString("label").toInt()
                VideoDetector.assignFileName(mediaInfo, mediaInfo.thumbnail, mime)
                sourceList.add(mediaInfo)
                i++
            }
        }
        val firstUrl = mediaUrl ?: return
        if (VideoDetector.videoInfos.containsKey(firstUrl)) return
        val realUrl = HttpClient.getRedirectInfoWithHeaders(firstUrl, HashMap()).realUrl ?: return
        // The primary entry also appears in its own resources list.
        val primary = sourceList[0]
        primary.resources = sourceList
        if (VideoDetector.registerVideo(primary, realUrl, pageUrl)) {
            VideoDetector.referers[realUrl] = pageUrl
            // An empty JSON object is stored as this URL's playlist entry.
            VideoDetector.playlistJsons[realUrl] = "{}"
            FlowBus.emitToFlow(
                UrlHolder::class.java.name,
                UrlHolder(pageUrl, null)
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
