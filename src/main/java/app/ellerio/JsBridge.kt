/*
 * Receives calls from page scripts through the JsInterface object that BrowserView registers. Two
 * methods let a script record and query whether the current page was already handled, using the
 * VideoWebClient's pageUrl and requestedPaths. The remaining handlers take a page URL plus a JSON
 * payload taken from the page and pass it to a parser or to VideoDetector. Most of them do this
 * inside a coroutine on scope so the script call returns at once, and several first drop pages
 * that UrlFilter reports as blocked.
 */
package app.ellerio

import android.webkit.JavascriptInterface
import app.core.IconCache
import app.core.scope
import app.video.M3u8EntryParser
import app.video.MediaDefinitionsParser
import app.video.MediaInfo
import app.video.MediaItem
import app.video.MetaMapSaver
import app.video.SourcesPlaylistParser
import app.video.StreamDataParser
import app.video.VideoDetector
import app.video.VideoEntityParser
import app.video.VideoListParser
import app.video.VideoTagSaver
import app.video.YouJzzVideoJob
import com.blankj.utilcode.util.GsonUtils
import kotlinx.coroutines.launch

/**
 * Holds the BrowserView only to reach its webViewClient state.
 */
class JsBridge(val browser: BrowserView) {
    @JavascriptInterface
    fun pushVideoUrl(downloadUrl: String) {

    }

    @JavascriptInterface
    fun setCheckedUrl(pageUrl: String) {
        // Records the URL only when it matches the client's current pageUrl, so calls that arrive
        // late from a previous page are ignored.
        if (pageUrl == browser.webViewClient.pageUrl) {
            browser.webViewClient.requestedPaths.add(pageUrl)
        }
    }

    @JavascriptInterface
    fun checkedUrl(pageUrl: String): Boolean {
        // Any URL other than the current pageUrl yields false, even if it was recorded while it
        // was current.
        var result =
            if (pageUrl == browser.webViewClient.pageUrl) browser.webViewClient.requestedPaths.contains(
                pageUrl
            ) else false
        return result
    }

    @JavascriptInterface
    fun echoHtml(pageUrl: String, htmlStr: String) {

    }

    @JavascriptInterface
    fun onVideoSrcIntercept(pageUrl: String, url: String) {

    }

    @JavascriptInterface
    fun onAudioSrcIntercept(pageUrl: String, url: String) {

    }

    @JavascriptInterface
    fun onVideoSourcesIntercept(pageUrl: String, url: String) {

    }

    @JavascriptInterface
    fun onAudioSourcesIntercept(pageUrl: String, url: String) {

    }

    @JavascriptInterface
    fun onFaceBookVideoIntercept(pageUrl: String, playlistjson: String) {
        // The saver is constructed inside the launched coroutine, so the page's call returns
        // without waiting for it.
        scope.launch {
            VideoTagSaver(pageUrl,playlistjson)
        }
    }

    @JavascriptInterface
    fun onXHmsterVideoIntercept(pageUrl: String, playlistjson: String) {
        // Pages that UrlFilter reports as blocked are dropped before any parsing.
        if (UrlFilter.isBlockedUrl(pageUrl)) {
            return
        }
        scope.launch {
            VideoEntityParser(playlistjson,pageUrl)
        }
    }

    @JavascriptInterface
    fun onGimyVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onEromeVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onHdSx2VideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onXvdeosVideoIntercept(pageUrl: String, playlistjson: String) {
        // Unlike the coroutine handlers, this calls processPlaylist directly on the thread that
        // delivered the JavaScript call.
        VideoDetector.processPlaylist(pageUrl, playlistjson)

    }

    @JavascriptInterface
    fun onXvdeosPrnVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onXnxVideoIntercept(pageUrl: String, playlistjson: String) {

        VideoDetector.processPlaylist(pageUrl, playlistjson)
    }

    @JavascriptInterface
    fun onYouJzzVideoIntercept(pageUrl: String, playlistjson: String) {
        if (UrlFilter.isBlockedUrl(pageUrl)) {
            return
        }
        scope.launch {
            YouJzzVideoJob(playlistjson,pageUrl)
        }
    }

    @JavascriptInterface
    fun onYouPrnVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onPrnHubVideoIntercept(pageUrl: String, playlistjson: String) {
        scope.launch {
            MediaDefinitionsParser(pageUrl,playlistjson)
        }
    }

    @JavascriptInterface
    fun onRdTubeVideoIntercept(pageUrl: String, playlistjson: String) {
        scope.launch {
            MediaDefinitionsParser(pageUrl,playlistjson)
        }
    }

    @JavascriptInterface
    fun onTkTubeVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onPrnTrexVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onPrnOneVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onGBingoVideoIntercept(pageUrl: String, playlistjson: String) {

    }

    @JavascriptInterface
    fun onSpnkBngVideoIntercept(pageUrl: String, playlistjson: String) {
        if (UrlFilter.isBlockedUrl(pageUrl)) {
            return
        }
        scope.launch {
            StreamDataParser(playlistjson,pageUrl)
        }
    }

    @JavascriptInterface
    fun onNoodleAttachedDataIntercept(pageUrl: String, attachedDataJson: String) {
        scope.launch {
            SourcesPlaylistParser(pageUrl,attachedDataJson)
        }

    }

    @JavascriptInterface
    fun onTwitterVideoIntercept(pageUrl: String, playlistjson: String) {
        scope.launch {
            M3u8EntryParser(pageUrl,playlistjson)
        }
    }

    @JavascriptInterface
    fun onTnaflixVideoIntercept(pageUrl: String, playlistjson: String) {
        scope.launch {
            VideoListParser(pageUrl,playlistjson)
        }
    }

    @JavascriptInterface
    fun onInstaGramVideoIntercept(pageUrl: String, playlistjson: String) {
        scope.launch {
            MetaMapSaver(pageUrl,playlistjson)
        }
    }

    @JavascriptInterface
    fun onEprnerAttachedDataIntercept(pageUrl: String, attachedDataJson: String) {
        try {
            // Takes a snapshot of the detected entries so the filter below works on a fixed list.
            val list =
                VideoDetector.videoInfos.values.toMutableList()
            var thumbs = mutableListOf<MediaInfo>()
            // An entry matches only when its host equals the full page URL passed in by the
            // script.
            thumbs.addAll(list.filter { it.host == pageUrl})
            // When nothing matches yet, the parsed item is parked in attachedData under the page
            // URL, replacing any earlier one for that page.
            if (thumbs.size == 0) {
                // No detected video for this page yet: keep the data until one shows up
                VideoDetector.attachedData[pageUrl] = GsonUtils.getGson().fromJson(attachedDataJson, MediaItem::class.java)
                return
            }
            // The JSON is parsed again for every matching entry, so each entry gets its own
            // MediaItem. A null parse result skips the copying, but assignFileName still runs.
            for (i in thumbs) {
                val mtm = GsonUtils.getGson().fromJson(attachedDataJson, MediaItem::class.java)
                mtm?.let { item ->
                    item.getThumbnailUrl()?.let {
                        i.userAgent = it
                        // Caches the item's thumbnail URL in IconCache, keyed by the entry's url,
                        // when that url is present.
                        i.url?.let { ss ->
                            IconCache.iconsByUrl[ss] = it
                        }
                    }

                    item.getTitle()?.let {
                        i.thumbnail = it
                    }

                }
                // Names the entry from its thumbnail field, which may just have been set from the
                // item.
                VideoDetector.assignFileName(i, i.thumbnail)


            }
        } catch (e: Exception) {
            // Malformed JSON or a failure inside VideoDetector is printed and otherwise ignored,
            // so the page script never receives an exception.
            e.printStackTrace()
        }
    }
}
