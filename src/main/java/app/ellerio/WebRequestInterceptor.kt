/*
 * Scans each resource request a page makes for media URLs, remembering every request URL per host
 * so that repeats are handled once. The WebView URL is read on the main thread, and blank,
 * invalid, page-less or URI-less requests stop early. When the host changes, the shared detector
 * collections are cleared and the detection job is cancelled before any filtering. New URLs are
 * announced on FlowBus, offered to resolveVideoUrl, then queued as streams when their extension
 * qualifies.
 */
package app.ellerio

import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.core.FlowBus
import app.core.UrlUtils
import app.core3.PageRequestEvent
import app.core3.UrlHolder
import app.tasks.DispatchRunnable
import app.video.VideoDetector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VideoWebClient.WebRequestInterceptor(
    request: WebResourceRequest?,
    view: WebView
) {
    var currentUrl: String? = null
    // The WebView may only be read on the main thread
    withContext(Dispatchers.Main) {
        currentUrl = view.url
    }
    if (currentUrl == "about:blank") {
        return
    }
    if (!UrlUtils.isValidUrl(currentUrl)) {
        return
    }
    val pageUrl = this.pageUrl
    if (pageUrl == null) {
        return
    }
    val uri = request?.url
    if (uri == null) {
        return
    }
    val foundMediaUrls = this.foundMediaUrls
    // A new host was loaded: drop everything collected for the previous one
    if (pendingUrl != UrlUtils.getHost2(currentUrl)) {
        foundMediaUrls.clear()
        VideoDetector.pendingUrls.clear()
        VideoDetector.checkedUrls.clear()
        VideoDetector.resolvedUrls.clear()
        interceptedUrls.clear()
        VideoDetector.detectionJob?.cancel(null)
        VideoDetector.queuedUrls.clear()
        VideoDetector.videoInfos.clear()
        VideoDetector.refresh()
        pendingUrl = UrlUtils.getHost2(currentUrl)
    }
    // This check runs after the reset, so a blocked host still clears the previous host's state.
    if (UrlFilter.isBlockedUrl(pendingUrl) || UrlFilter.isBlockedUrl(pageUrl)) return
    // A repeated URL only re-announces the page URL, and only when VideoDetector already holds
    // info for it.
    if (foundMediaUrls.contains(uri.toString())) {
        if (!VideoDetector.videoInfos.containsKey(uri.toString())) {
            return
        }
        FlowBus.emitToFlow(UrlHolder::class.java.name, UrlHolder(currentUrl.toString(), null))
        return
    }
    foundMediaUrls.add(uri.toString())
    FlowBus.emitToFlow(PageRequestEvent::class.java.name, PageRequestEvent())
    val extension = UrlUtils.getSafeExtension(UrlUtils.stripUrlSuffix(uri.toString()))
    uri.toString()
    // With no extension found, a runnable is posted to the WebView's thread, and the checks below
    // still run.
    if (extension.length == 0) {
        view.post(DispatchRunnable(28, this, view))
    }
    val resolved = resolveVideoUrl(uri.toString(), currentUrl.toString(), view, request?.requestHeaders ?: emptyMap())
    // Only a false or null result lets the stream check run.
    if (resolved == true) return

    if (UrlUtils.isStreamUrl(extension)) {
        val mediaUrl = uri.toString()
        if (VideoWebClient.shouldSkipMedia(this, mediaUrl, currentUrl.toString())) return
        val videoUrl = uri.toString()
        VideoDetector.enqueue(videoUrl, currentUrl.toString())
    }
}

/** The coroutine body the page client launches to scan one request of the page in [view]. */
fun WebRequestInterceptor(client: VideoWebClient, request: WebResourceRequest?, view: WebView): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    client.WebRequestInterceptor(request, view)
}
