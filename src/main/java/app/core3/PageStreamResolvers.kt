package app.core3

import app.core.IconCache
import app.core.UrlUtils
import app.video.SniffCoroutine
import app.video.VideoDetector

/*
 * The resolvers the page client hands every request of an ESPN or Eporner page to (the client
 * then treats the request as handled). What the callers show is only the call; their requests go
 * the detector's general way: an HLS playlist is read and registered with its streams (as for
 * ted.com), a plain stream file is queued for the detector's check.
 */

private suspend fun resolvePageStream(url: String, pageUrl: String?) {
    if (pageUrl == null) return
    if (url.contains("m3u8")) {
        val info = VideoDetector.fetchVideoInfo(url, pageUrl, null) ?: return
        SniffCoroutine(info, pageUrl)(true)
    } else if (UrlUtils.isStreamUrl(UrlUtils.getSafeExtension(UrlUtils.stripUrlSuffix(url)))) {
        VideoDetector.enqueue(url, pageUrl)
    }
}

/** ESPN pages (espn.com). */
class EspnResolver {
    companion object {
        @JvmField
        val instance = EspnResolver()
    }

    suspend fun resolve(url: String, pageUrl: String?) = resolvePageStream(url, pageUrl)
}

/**
 * Eporner pages (eporner.com). Title and thumbnail the page script sent before a video was found
 * (VideoDetector.attachedData) go onto the page's videos once there are some.
 */
class EpornerResolver {
    companion object {
        @JvmField
        val instance = EpornerResolver()
    }

    suspend fun resolve(url: String, pageUrl: String?) {
        resolvePageStream(url, pageUrl)
        if (pageUrl == null) return
        val data = VideoDetector.attachedData[pageUrl] ?: return
        val videos = synchronized(VideoDetector.lock) {
            VideoDetector.videoInfos.values.filter { it.host == pageUrl }
        }
        if (videos.isEmpty()) return
        VideoDetector.attachedData.remove(pageUrl)
        for (info in videos) {
            data.getThumbnailUrl()?.let { thumb ->
                info.userAgent = thumb
                info.url?.let { IconCache.iconsByUrl[it] = thumb }
            }
            data.getTitle()?.let { info.thumbnail = it }
            VideoDetector.assignFileName(info, info.thumbnail)
        }
    }
}
