/*
 * When enabled and the media has a URL, loads its playlist variants into media.resources and
 * registers the media with VideoDetector for the page. If registration says to notify, posts a
 * UrlHolder for the page on the FlowBus.
 */
package app.video

import app.core.FlowBus
import app.core.UrlUtils
import app.core3.UrlHolder
import app.download3.HlsDownloadTask
import app.ellerio.DownloadCallback

/**
 * Background worker to enrich and analyze a valid scan hit.
 */
class SniffCoroutine(
    private val media: MediaInfo,
    private val pageUrl: String
) {
    suspend operator fun invoke(isEnabled: Boolean) {
        if (!isEnabled) return

        val targetUrl = media.url ?: return
        // Without a referer, the target URL with its suffix stripped is used as the referer.
        val refererUrl = media.referer ?: UrlUtils.stripUrlSuffix(targetUrl)

        // Analyze the playlist/stream
        media.resources = HlsDownloadTask.downloadHelper.loadPlaylist(
            targetUrl,
            refererUrl,
            DownloadCallback.SNIFFER,
            false
        )

        // Finalize registration
        val shouldNotify = VideoDetector.registerVideo(media, targetUrl, pageUrl)

        if (shouldNotify) {
            // The flow is keyed by UrlHolder's class name, the same key SubmitUrlCoroutine uses.
            val holderClassName = UrlHolder::class.java.name
            FlowBus.emitToFlow(holderClassName, UrlHolder(pageUrl, null))
        }
    }
}
