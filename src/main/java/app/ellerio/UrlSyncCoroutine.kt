/*
 * Handles one loaded resource URL. It reads the page URL on the main dispatcher. When the host of
 * the client's page URL changes, it resets the per-page media state. Each resource is then passed
 * once to the client's resolver. If the resolver does not return true, a stream-type resource that
 * the client does not skip is queued with VideoDetector.
 */
package app.ellerio

import android.webkit.WebView
import app.core.UrlUtils
import app.video.VideoDetector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class UrlSyncCoroutine(
    val initialUrl: String?,
    val webView: WebView?,
    val webClient: VideoWebClient,
) {
    suspend fun run() {
        // A null resource URL ends the run with nothing done.
        val published: String = initialUrl ?: return
        val cur = Ref.ObjectRef<String?>()
        // The page URL is read on the main dispatcher
        withContext(Dispatchers.Main) {
            CaptureUrlCoroutine(cur, webView).run()
        }
        // The run stops here if the WebView is missing, has no URL, or its URL fails the validity
        // check.
        val current = cur.element ?: return
        if (!UrlUtils.isValidUrl(current)) {
            return
        }
        val currentHost = UrlUtils.getHost2(webClient.pageUrl)
        // pendingUrl holds the last seen host. A new host clears the found set and the detector's
        // stores, so entries from the previous page are not mixed with the new one.
        if (webClient.pendingUrl != currentHost) {
            webClient.foundMediaUrls.clear()
            webClient.pendingUrl = currentHost
            VideoDetector.referers.clear()
            VideoDetector.playlistJsons.clear()
            VideoDetector.pageUrls.clear()
            VideoDetector.clearVideoInfos()
        }
        // The run is skipped only when both the stored host and the current page URL are blocked.
        if (UrlFilter.isBlockedUrl(webClient.pendingUrl) &&
            UrlFilter.isBlockedUrl(current)
        ) {
            return
        }
        // Each resource URL is handled once per host, because the set is emptied whenever the host
        // changes.
        if (webClient.foundMediaUrls.contains(published)) {
            return
        }
        webClient.foundMediaUrls.add(published)
        val resolved = webClient.resolveVideoUrl(published, current, webView, emptyMap())
        // Both a null and a false result fall through to the stream-extension check.
        if (resolved != true) {
            val stripped = UrlUtils.stripUrlSuffix(published)
            val ext = UrlUtils.getSafeExtension(stripped)
            if (UrlUtils.isStreamUrl(ext) && !VideoWebClient.shouldSkipMedia(
                    webClient,
                    published,
                    current,
                )
            ) {
                VideoDetector.enqueue(published, current)
            }
        }
    }
}

/** The coroutine body the page client launches for each resource the page loads (onLoadResource). */
fun UrlSyncCoroutine(
    initialUrl: String?,
    webView: WebView?,
    webClient: VideoWebClient,
    completion: Any?,
): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    UrlSyncCoroutine(initialUrl, webView, webClient).run()
}
