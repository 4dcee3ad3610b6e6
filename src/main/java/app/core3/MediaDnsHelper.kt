/*
 * Checks whether a link that ends in ".mp4" is really served as an HLS playlist and, if so,
 * registers it as an m3u8 video. Control runs from a header fetch through HttpClient, to a
 * Content-Type check, to filling a MediaInfo, to loading the playlist into its resources and then
 * to VideoDetector.registerVideo. Only a successful registration emits the page URL on FlowBus. It
 * writes to the shared VideoDetector referers map and calls clearVideoInfos before each
 * registration.
 */
package app.core3

import app.core.FlowBus
import app.core.HttpClient
import app.core.UrlUtils
import app.download3.HlsDownloadTask
import app.ellerio.DownloadCallback
import app.sniff.VideoSniffer
import app.video.MediaInfo
import app.video.VideoDetector
import app.view2.NoOpCancellable
import java.io.File

class MediaDnsHelper : VideoSniffer {
    constructor()
    /**
     * Returns without registering in any of these cases: pageUrl is null, the raw link does not
     * end in ".mp4", the stripped link's extension is not "mp4", the final URL is blocked, or the
     * response is not an HLS playlist.
     */
    override suspend fun sniffVideo(ref: String, pageUrl: String?) {
        if (pageUrl == null) return
        if (!ref.endsWith(".mp4")) return
        if (UrlUtils.getFileExtension(UrlUtils.stripUrlSuffix(ref)) != "mp4") return
        val resp = HttpClient.fetchHeaders(ref)
        val realUrl = resp.realUrl ?: ""
        if (VideoDetector.isBlocked(realUrl)) return
        // An ".mp4" link that is actually served as an HLS playlist is registered as an m3u8 video.
        val ct = resp.headerMap["Content-Type"]
        // Only the first Content-Type value is compared, and it must match exactly, so a header
        // such as "application/vnd.apple.mpegurl; charset=utf-8" ends the sniff here.
        val ext = if (ct != null && ct[0] == "application/vnd.apple.mpegurl") "m3u8" else null
        if (ext == null) return

        val info = MediaInfo()
        info.progress = 0.0
        info.url = realUrl
        info.mediaId = java.util.UUID.randomUUID().toString()
        info.videoUrl = ext
        info.thumbnail = null
        info.host = pageUrl
        // Keys the page URL by the final, not the original, link in the shared referers map.
        VideoDetector.referers[realUrl] = pageUrl

        // The playlist name comes from the last path segment, for example ".../clip.mp4" gives
        // "clip.m3u8".
        val res = info.referer ?: UrlUtils.stripUrlSuffix(realUrl)
        val m3u8Path = File(res).nameWithoutExtension + ".m3u8"
        val m3u8 = HlsDownloadTask.downloadHelper.loadPlaylist(realUrl, m3u8Path, DownloadCallback.SNIFFER, false)

        info.resources = m3u8 as ArrayList<MediaInfo>?
        VideoDetector.assignFileName(info, info.thumbnail, "m3u8")
        VideoDetector.clearVideoInfos()
        // Collectors subscribed under UrlHolder's class name receive the page URL only when
        // registerVideo reports success.
        if (VideoDetector.registerVideo(info, realUrl, pageUrl)) {
            val key = UrlHolder::class.java.name
            val payload = UrlHolder(pageUrl, null)
            FlowBus.emitToFlow(key, payload)
        }
    }

    companion object {
        /** The web client's form: [MediaDnsHelper.sniffVideo] on the shared helper. */
        suspend fun sniffVideo(ref: String, pageUrl: String?) = INSTANCE.sniffVideo(ref, pageUrl)

        @JvmField
        val INSTANCE = MediaDnsHelper()
        @JvmField
        val HELPER = NoOpCancellable()
        @JvmField
        val SECONDARY_INSTANCE = MediaDnsHelper()
    }
}
