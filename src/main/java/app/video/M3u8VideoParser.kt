/*
 * Registers one video from a JSON reply that names an m3u8 URL. The URL is followed through
 * redirects, its media type is resolved from the final URL and Content-Type header, and a
 * MediaInfo is filled with the title, cover and page. For the "m3u8" type the playlist entries
 * become its resources. The cover in IconCache and the page in VideoDetector.referers are written
 * before VideoDetector.registerVideo runs, so they stay even if it rejects the entry.
 */
package app.video

import android.text.Html
import app.core.FlowBus
import app.core.HttpClient
import app.core.IconCache
import app.core.UrlUtils
import app.core3.UrlHolder
import app.download3.HlsDownloadTask
import app.ellerio.DownloadCallback
import org.json.JSONObject
import java.util.UUID

/**
 * Parses the JSON variant that contains a direct m3u8 output.
 * Example response:
 *   {"m3u8_video_url":"https://...","video_title":"...", "image_url":"..."}
 */
internal suspend fun parseM3u8Video(json: String, pageUrl: String) {
    try {
        val root = JSONObject(json)
        val m3u8Url = root.getString("m3u8_video_url") ?: return
        // The duplicate check uses the URL as given, before redirects.
        if (VideoDetector.videoInfos.containsKey(m3u8Url)) return
        val result = HttpClient.getRedirectInfo(m3u8Url)
        val videoUrl = result.realUrl
        val headers = result.headerMap
        var url = videoUrl
        // A null type stops here, before anything is cached or registered.
        val mimeType = VideoDetector.resolveMimeType(url, headers["Content-Type"].toString()) ?: return
        val mediaInfo = MediaInfo()
        mediaInfo.url = url
        val id = UUID.randomUUID().toString()
        // The title may hold HTML entities or tags. They are decoded to plain text, so "&amp;"
        // becomes "&".
        mediaInfo.thumbnail = Html.fromHtml(
            root.getString("video_title"), Html.FROM_HTML_MODE_LEGACY
        ).toString()
        val coverUrl = root.getString("image_url")
        mediaInfo.userAgent = coverUrl
        mediaInfo.host = pageUrl
        mediaInfo.mediaId = id
        mediaInfo.videoUrl = mimeType
        coverUrl?.let { IconCache.iconsByUrl[url] = it }
        VideoDetector.assignFileName(mediaInfo, mediaInfo.thumbnail)
        VideoDetector.referers[url] = pageUrl
        if (mediaInfo.videoUrl == "m3u8") {
            var referer = mediaInfo.referer
            if (referer == null) referer = UrlUtils.stripUrlSuffix(url)
            val dashList = HlsDownloadTask.downloadHelper.loadPlaylist(
                url, referer, DownloadCallback.SNIFFER, false
            )
            mediaInfo.resources = dashList as ArrayList<MediaInfo>?
        }
        if (VideoDetector.registerVideo(mediaInfo, url, pageUrl)) {
            FlowBus.emitToFlow(
                UrlHolder::class.java.name,
                UrlHolder(pageUrl, null)
            )
        }
    } catch (e: Exception) {
        // A missing key makes getString throw; this and any network or cast failure is printed and
        // swallowed.
        e.printStackTrace()
    }
}
