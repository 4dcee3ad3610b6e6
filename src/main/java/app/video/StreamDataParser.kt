/*
 * Registers one video from a stream_data reply. Only the first URL in the m3u8 array is used; it
 * is followed through redirects and given a media type from the final URL and Content-Type header.
 * The cover comes from stream_data.thumbnail and the title from video_title. For the "m3u8" type
 * the playlist entries become resources before VideoDetector.registerVideo runs, and a UrlHolder
 * is emitted only when registration succeeds.
 */
package app.video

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
 * Parses the stream_data → m3u8 variant. A stream m3u8 URL is extracted
 * from this JSON and registered as MediaInfo.
 * Example response:
 *   {"stream_data": {"thumbnail":"https://...", "m3u8":["https://...m3u8"]}, "video_title":"..."}
 */
internal suspend fun parseStreamData(json: String, pageUrl: String) {
    try {
        val root = JSONObject(json)
        val streamData = root.getJSONObject("stream_data")
        val m3u8Array = streamData.getJSONArray("m3u8")
        // An empty array returns before any request.
        if (m3u8Array.length() <= 0) return
        var videoUrl = m3u8Array[0].toString()
        // Duplicates are checked on the first URL before redirects.
        if (VideoDetector.videoInfos.containsKey(videoUrl)) return
        val result = HttpClient.getRedirectInfo(videoUrl)
        videoUrl = result.realUrl ?: return
        val headers = result.headerMap
        // Without a resolved type nothing is cached or registered.
        val mimeType = VideoDetector.resolveMimeType(videoUrl, headers["Content-Type"].toString()) ?: return
        val mediaInfo = MediaInfo()
        mediaInfo.url = videoUrl
        mediaInfo.mediaId = UUID.randomUUID().toString()
        mediaInfo.thumbnail = root.getString("video_title")
        val coverUrl = streamData.getString("thumbnail")
        mediaInfo.userAgent = coverUrl
        mediaInfo.videoUrl = mimeType
        mediaInfo.host = pageUrl
        coverUrl?.let { IconCache.iconsByUrl[videoUrl] = it }
        VideoDetector.assignFileName(mediaInfo, mediaInfo.thumbnail)
        // The referer is stored even if registration below fails.
        VideoDetector.referers[videoUrl] = pageUrl
        if (mediaInfo.videoUrl == "m3u8") {
            var referer = mediaInfo.referer
            if (referer == null) referer = UrlUtils.stripUrlSuffix(videoUrl)
            val dashList = HlsDownloadTask.downloadHelper.loadPlaylist(
                videoUrl, referer, DownloadCallback.SNIFFER, false
            )
            mediaInfo.resources = dashList as ArrayList<MediaInfo>?
        }
        if (VideoDetector.registerVideo(mediaInfo, videoUrl, pageUrl)) {
            FlowBus.emitToFlow(
                UrlHolder::class.java.name,
                UrlHolder(pageUrl, null)
            )
        }
    } catch (e: Exception) {
        // Missing keys and network or cast failures are printed and swallowed.
        e.printStackTrace()
    }
}
