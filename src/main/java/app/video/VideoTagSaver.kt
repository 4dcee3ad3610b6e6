/*
 * Takes a JSON array of video-tag entries from a page, follows each source URL's redirects, and
 * registers each entry whose final URL maps to a MIME type as a MediaInfo. Sources and final URLs
 * already in videoInfos are skipped, and a failure inside one entry is logged without stopping the
 * others. After the loop, a UrlHolder for the page is emitted on FlowBus under the UrlHolder class
 * name. A failure to parse the array, or a false from registerVideo, ends the function before that
 * emit.
 */
package app.video

import app.core.FlowBus
import app.core.HttpClient
import app.core.IconCache
import app.core3.UrlHolder
import app.ellerio.UrlFilter
import app.ellerio.VideoWebClient
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Resolves the video tags found on a page and registers each playable one.
 */
suspend fun saveVideoTags(contentUrl: String, jsonString: String) {
    val globalUrls = VideoWebClient.globalUrls
    if (UrlFilter.isBlockedUrl(contentUrl)) return
    try {
        val jsonArray = JSONArray(jsonString)
        for (i in 0 until jsonArray.length()) {
            try {
                val item = jsonArray.get(i) as JSONObject
                val videoTagSrc = item.getString("videoTagSrc")
                // Checking videoTagSrc before the redirect request means already-known sources
                // cost no network call; the final URL is checked again after the redirect.
                if (videoTagSrc == null || VideoDetector.videoInfos.containsKey(videoTagSrc)) continue

                val redirect = HttpClient.resolveRedirect(videoTagSrc)
                val finalUrl = redirect.realUrl
                val responseHeaders = redirect.headerMap
                if (VideoDetector.videoInfos.containsKey(finalUrl)) continue

                // A missing Content-Type header becomes the text "null" through toString, and
                // entries for which resolveMimeType returns null are skipped.
                val mimeInfo = VideoDetector.resolveMimeType(finalUrl, responseHeaders["Content-Type"].toString()) ?: continue

                val videoInfo = MediaInfo()
                val contentLengthHeader = responseHeaders["Content-Length"]
                if (contentLengthHeader != null && contentLengthHeader.isNotEmpty()) {
                    try {
                        videoInfo.duration = contentLengthHeader[0].toLong()
                    } catch (ex: NumberFormatException) {
                        ex.printStackTrace()
                    }
                }

                videoInfo.url = finalUrl
                videoInfo.mediaId = UUID.randomUUID().toString()
                // The title has "#" and newlines removed and is trimmed, so "#Clip\n" becomes
                // "Clip". It is stored in thumbnail and used for the file name below.
                videoInfo.thumbnail =
                    item.getString("title")
                        .replace("#", "")
                        .replace("\n", "")
                        .trim().toString()
                // With a null fallback, an absent key gives null, so the icon entry is set only
                // when a thumbnail is present.
                val thumbnail = item.optString("thumbnail", null)
                videoInfo.userAgent = thumbnail
                videoInfo.host = contentUrl
                videoInfo.videoUrl = mimeInfo

                if (thumbnail != null) {
                    IconCache.iconsByUrl[finalUrl] = thumbnail
                }

                VideoDetector.assignFileName(videoInfo, videoInfo.thumbnail)

                // A false from registerVideo returns from the whole function, dropping the
                // remaining entries and the FlowBus emit. The referer is recorded only after a
                // successful registration.
                if (!VideoDetector.registerVideo(videoInfo, finalUrl, contentUrl)) return
                VideoDetector.referers[finalUrl] = contentUrl
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        FlowBus.emitToFlow(UrlHolder::class.java.name, UrlHolder(contentUrl, null))
    } catch (e: Exception) {
        e.printStackTrace()
        return
    }
}
