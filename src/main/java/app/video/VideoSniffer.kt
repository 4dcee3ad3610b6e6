/*
 * Fetches a JSON description of a video from an API URL and turns it into MediaInfo entries
 * registered with VideoDetector. sniff fetches and parses the response, tries parseHls first, and
 * falls back to parseProgressive. Each parser skips URLs already in VideoDetector.videoInfos and
 * probes candidates with HttpClient.resolveRedirect. It records results in the shared
 * VideoDetector.referers and IconCache.iconsByUrl maps before calling VideoDetector.registerVideo.
 * HLS results get their playlist loaded through HlsDownloadTask.downloadHelper, and every true
 * result from sniff launches SubmitUrlCoroutine for the referer on the shared scope.
 */
package app.video

import app.core.HttpClient
import app.core.IconCache
import app.core.UrlUtils
import app.core.scope
import app.download3.HlsDownloadTask
import app.ellerio.DownloadCallback
import fileopen.ByteFormatter
import java.util.UUID
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object VideoSniffer {
    /**
     * Picks one reachable CDN URL from hls.cdns and registers it as an HLS video. Returns true
     * either after registering or as soon as a candidate is already in videoInfos. Returns false
     * when there is no hls object, when no CDN answers below 300, or when the chosen URL lacks
     * .m3u8.
     */
    suspend fun parseHls(
        pageUrl: String,
        host: String,
        hlsRoot: JSONObject,
        meta: JSONObject?,
        referer: String?,
    ): Boolean {
        val hlsObj = ByteFormatter.getJsonValue("hls", hlsRoot) as? JSONObject ?: return false
        val cdns = hlsObj.getJSONObject("cdns") ?: return false
        // An empty default_cdn skips the default step, so every CDN key goes to the fallback loop.
        val defaultCdn = if (hlsObj.has("default_cdn")) hlsObj.getString("default_cdn") else ""

        val keys: Iterator<String> = cdns.keys()
        val cdnKeys = HashSet<String>()
        while (keys.hasNext()) cdnKeys.add(keys.next())

        // The default CDN is tried first; the others only when it does not answer
        var videoUrl = ""
        if (defaultCdn.isNotEmpty()) {
            // Removing the default from the set keeps the fallback loop from probing it a second
            // time.
            cdnKeys.remove(defaultCdn)
            val candidate = cdns.getJSONObject(defaultCdn).getString("url")
            if (VideoDetector.videoInfos.containsKey(candidate)) return true
            // Only a status under 300 counts as answering, so a redirect status such as 302 leaves
            // videoUrl empty.
            if (HttpClient.resolveRedirect(candidate).code < 300) videoUrl = candidate
        }
        if (videoUrl.isEmpty()) {
            // The loop does not stop at the first answer: each CDN that answers below 300
            // overwrites videoUrl, so the last reachable one in HashSet iteration order is kept.
            for (cdn in cdnKeys) {
                val candidate = cdns.getJSONObject(cdn).getString("url")
                if (VideoDetector.videoInfos.containsKey(candidate)) return true
                if (HttpClient.resolveRedirect(candidate).code < 300) {
                    videoUrl = candidate
                }
            }
        }
        if (videoUrl.isEmpty()) return false
        if (!videoUrl.contains(".m3u8")) return false

        val thumbs = meta?.getJSONObject("thumbs")
        // Both title and thumbs are null when meta is null.
        val title = meta?.getString("title")?.toString()
        val mimeInfo = VideoDetector.resolveMimeType(videoUrl, "text/html")

        val info = MediaInfo()
        info.url = videoUrl
        info.mediaId = UUID.randomUUID().toString()
        info.videoUrl = mimeInfo
        info.thumbnail = title
        info.host = host
        val fileExt = UrlUtils.getFileExtension(UrlUtils.getLastPathSegment(videoUrl))
        if (!title.isNullOrEmpty()) {
            VideoDetector.assignFileName(info, title)
        }
        // Only the first key of thumbs is used; its value goes both to info.userAgent and to
        // IconCache under the video URL.
        if (thumbs != null) {
            val firstKey = thumbs.keys().next()
            val firstValue = thumbs.get(firstKey).toString()
            info.userAgent = firstValue
            IconCache.iconsByUrl[videoUrl] = firstValue
        }
        if (referer != null) {
            VideoDetector.referers[videoUrl] = referer
        }
        // When info.referer is null, the video URL with its suffix stripped is passed to
        // loadPlaylist as the base.
        val baseUrl = info.referer ?: UrlUtils.stripUrlSuffix(videoUrl)
        info.resources = HlsDownloadTask.downloadHelper.loadPlaylist(videoUrl, baseUrl, DownloadCallback.SNIFFER, false)
        VideoDetector.registerVideo(info, videoUrl, referer)
        return true
    }

    /**
     * Registers one MediaInfo per progressive entry whose resolved URL returns a Content-Type that
     * resolveMimeType maps to a MIME type. Entries already in videoInfos, or without that header
     * or mapping, are skipped. The result is true when at least one entry was registered.
     */
    suspend fun parseProgressive(
        pageUrl: String,
        host: String,
        progressiveRoot: JSONObject,
        meta: JSONObject?,
        referer: String?,
    ): Boolean {
        val arr = ByteFormatter.getJsonValue("progressive", progressiveRoot) as? JSONArray
        if (arr == null || arr.length() == 0) return false
        val thumbs = meta?.getJSONObject("thumbs")
        val title = meta?.getString("title")?.toString()
        var success = 0
        for (i in 0 until arr.length()) {
            val entry = arr.getJSONObject(i);
            val candidateUrl = UrlUtils.resolveUrl(pageUrl, entry.getString("url"))
            if (VideoDetector.videoInfos.containsKey(candidateUrl)) continue
            var height = 0
            // Height may arrive as an Int or a numeric String, and any other type leaves it 0. A
            // non-numeric String throws NumberFormatException out of this method, and sniff turns
            // that into false.
            val heightValue = entry.get("height")
            if (heightValue is Int) {
                height = heightValue
            } else if (heightValue is String) {
                height = heightValue.toInt()
            }
            val redirect = HttpClient.resolveRedirect(candidateUrl)
            val finalUrl = redirect.realUrl
            val headers = redirect.headerMap
            if (!headers.containsKey("Content-Type")) continue
            val mimeInfo = VideoDetector.resolveMimeType(finalUrl, headers["Content-Type"].toString()) ?: continue
            var duration = 0L
            val lengthHeader = headers["Content-Length"]
            if (lengthHeader != null && lengthHeader.isNotEmpty()) {
                try {
                    // Only the first Content-Length value is parsed: ["1048576"] stores 1048576 in
                    // duration, and an unparsable value leaves it 0.
                    duration = lengthHeader[0].toLong()
                } catch (ex: NumberFormatException) {
                    ex.printStackTrace()
                }
            }
            val info = MediaInfo()
            info.width = height
            info.url = finalUrl
            info.duration = duration
            info.mediaId = UUID.randomUUID().toString()
            info.videoUrl = mimeInfo
            info.host = host
            if (title != null) info.thumbnail = title
            // The referers map is keyed by the post-redirect URL, while the icon entry, playlist
            // load and registration below use candidateUrl from before the redirect.
            if (referer != null) VideoDetector.referers[finalUrl] = referer
            if (thumbs != null) {
                val key = thumbs.keys().next()
                val value = thumbs.get(key).toString()
                info.userAgent = value
                IconCache.iconsByUrl[candidateUrl] = value
            }
            if (title != null && title.isNotEmpty()) {
                VideoDetector.assignFileName(info, title)
            }
            val baseUrl = info.referer ?: UrlUtils.stripUrlSuffix(candidateUrl)
            // Playlists are loaded only when the pre-redirect URL contains .m3u8.
            if (candidateUrl.contains(".m3u8")) info.resources = HlsDownloadTask.downloadHelper.loadPlaylist(candidateUrl, baseUrl, DownloadCallback.SNIFFER, false)
            VideoDetector.registerVideo(info, candidateUrl, referer)
            success++
        }
        return success > 0
    }

    /**
     * Returns false when there is no referer, when the status is 300 or more, when the body is
     * empty, when parsing fails, or when neither parser succeeds. Otherwise it launches
     * SubmitUrlCoroutine and returns true.
     */
    suspend fun sniff(url: String, referer: String?): Boolean {
        if (referer == null) return false
        val queryIdx = url.indexOf("?")
        // A URL without "?" gives an empty basePath, which skips the fetch block entirely and
        // still reaches the launch and the true result below.
        var basePath = if (queryIdx != -1) url.substring(0, queryIdx) else ""
        val slashIdx = basePath.indexOf("/")
        // The fetch runs only when basePath has a slash followed by at least one more character.
        if (slashIdx != -1 && basePath.length > slashIdx + 1) {
            try {
                val resp = HttpClient.fetchApi(url, referer)
                val result = resp.result
                if (resp.code >= 300 || result.length <= 0) return false
                val root = JSONObject(result)
                val meta = ByteFormatter.getJsonValue("video", root) as? JSONObject
                // parseProgressive runs only when parseHls returns false. basePath is passed as
                // pageUrl and the full url as host.
                if (!parseHls(basePath, url, root, meta, referer) &&
                    !parseProgressive(basePath, url, root, meta, referer)
                ) {
                    return false
                }
            } catch (ex: Exception) {
                return false
            }
        }
        scope.launch {
            SubmitUrlCoroutine(referer)()
        }
        return true
    }
}
