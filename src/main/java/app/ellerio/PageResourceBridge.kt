/*
 * Receives callbacks from page JavaScript through methods exposed to the WebView and routes
 * captured network responses to site-specific parsers launched on the app's coroutine scope.
 * onReadPageCacheData stores raw page data per host and event name, which onPageChange later hands
 * to ItemListLoader for TikTok home or foryou pages. shouldReadResponse decides from the request
 * and response URLs whether a response body should be reported, and onReadResponse then dispatches
 * that body by host and path. The cache is concurrent, which matters because JavascriptInterface
 * methods run on a WebView background thread.
 */
package app.ellerio

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.preload.InstagramResources
import app.core.scope
import app.preload.DetailResourceType
import app.preload.HomeTimelineFetcher
import app.preload.ImmersiveInstructionsFetcher
import app.preload.ItemInfoFetcher
import app.preload.ItemListFetcher
import app.preload.ItemListLoader
import app.preload.MapPayloadLoader
import app.preload.MediaPreloader
import app.preload.TimelineV2InstructionsFetcher
import app.preload.TweetDetailFetcher
import app.preload.TweetVideoExtractor
import app.preload.TwitterResources
import app.preload.XhrLocationModel
import app.video.VideoDetector
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

class PageResourceBridge(val webView: WebView) {
    /**
     * Maps each host to its event names, and each event name to the raw resource string the page
     * reported; entries are only overwritten, never removed.
     */
    private val pageResources = ConcurrentHashMap<String, MutableMap<String, String>>()

    /**
     * Both token types give Gson the XhrLocationModel type for parsing a location JSON string.
     */
    private class PageInfoTypeToken : TypeToken<XhrLocationModel>()

    private class PageCacheTypeToken : TypeToken<XhrLocationModel>()

    @JavascriptInterface
    fun isDebug(): Boolean {
        return false
    }

    @JavascriptInterface
    fun onPageChange(event: String, location: String) {
        val request = Gson().fromJson<XhrLocationModel>(location, PageInfoTypeToken())
        val host = request.host
        val path = request.pathname
        // Creates the host's bucket on first sight, so later reads and writes share it.
        val resources = pageResources.getOrPut(host) { ConcurrentHashMap() }
        if (host.contains("tiktok.com")) {
            // Only the TikTok root path or a path containing /foryou triggers list loading; for
            // example /foryou/abc qualifies but /@user/video/1 does not.
            if (path == "/" || path.contains("/foryou")) {
                if (event in arrayOf("complete", "pushState")) {
                    scope.launch {
                        if (event == "complete") {
                            // A complete load waits one second before reading the cache, so data
                            // reported in the meantime is picked up; pushState navigations read it
                            // immediately.
                            delay(1_000L)
                        }
                        // The pushState and interactive entries, when present, each get their own
                        // ItemListLoader launch with the parsed location.
                        for (key in arrayOf("pushState", "interactive")) {
                            resources[key]?.let {
                                scope.launch { ItemListLoader(request, it) }
                            }
                        }
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun onReadPageCacheData(event: String, location: String, resource: String) {
        val request = Gson().fromJson<XhrLocationModel>(location, PageCacheTypeToken())
        val host = request.host
        val resources = pageResources.getOrPut(host) { ConcurrentHashMap() }
        // Replaces any earlier resource stored for the same host and event name.
        resources[event] = resource
    }

    @JavascriptInterface
    fun shouldReadResponse(reqUrl: String, resUrl: String, resource: String): Boolean {
        val reqUri = Uri.parse(reqUrl)
        val uri = Uri.parse(resUrl)
        val host = uri.host
        val path = uri.path
        val globalUrls = VideoWebClient.globalUrls
        val notBlockedUrl = !UrlFilter.isBlockedUrl(resUrl)
        if (host != null && path != null) {
            if (host.contains("tiktok.com")) {
                // Matching is by substring, so an API fragment anywhere in the path counts.
                if (MediaPreloader.apiPaths.any { api -> api in path }) {
                    return notBlockedUrl
                }
            }
            if (host.contains("instagram.com")) {
                if (InstagramResources.getTagInJsonUrls.any { tag -> tag in path }) {
                    return notBlockedUrl
                }
            }
        }

        if (resUrl.contains("https://www.veoh.com/watch/getVideo")) {
            return notBlockedUrl
        }
        if (host != null && TwitterResources.twitter_hosts.any { api -> api in host }) {
            if (path != null && TwitterResources.graphql_paths.any { graphql -> graphql in path }) {
                // The operation name is the request URL's last path segment, for example
                // .../graphql/abc/TweetDetail gives TweetDetail, and it must be one of these five.
                if (reqUri.lastPathSegment in arrayOf("TweetResultByRestId", "TweetDetail", "UserTweets", "HomeTimeline", "ImmersiveMedia")) {
                    return true
                }
            }
        }
        return false
    }

    @JavascriptInterface
    fun onReadResponse(reqUrl: String, resUrl: String, resource: String) {
        scope.launch {
            val reqUri = Uri.parse(reqUrl)
            val resUri = Uri.parse(resUrl)
            val resHost = resUri.host
            val resPath = resUri.path
            if (resHost != null && resPath != null && "tiktok.com" in resHost) {
                // A TikTok request ending in detail goes to ItemInfoFetcher; otherwise a response
                // path containing item_list goes to ItemListFetcher, and anything else is dropped.
                if (reqUri.lastPathSegment == "detail") {
                    scope.launch { ItemInfoFetcher(resource) }
                } else if ("item_list" in resPath) {
                    scope.launch { ItemListFetcher(resource) }
                }
            } else if (resHost != null && "instagram.com" in resHost && resPath != null && InstagramResources.getTagInJsonUrls.any { tag -> tag in resPath }) {
                // GraphQL query responses are parsed directly in this coroutine, while media API
                // responses get their own launch.
                if (resPath.startsWith("/graphql/query")) {
                    InstagramResources.parseGraphqlResponse(reqUrl, resource)
                } else if (resPath.startsWith("/api/v1/media")) {
                    scope.launch { MapPayloadLoader(resource) }
                }
            } else if (resUrl.contains("https://www.veoh.com/watch/getVideo")) {
                val model = Gson().fromJson(resource, DetailResourceType())
                val body = model.response.content as? Map<String, Any> ?: return@launch
                // The id is the last segment of the page's href, for example .../watch/v123 gives
                // v123.
                val id = Uri.parse(model.location.href).lastPathSegment ?: return@launch
                val video = body["video"] as? Map<String, Any>
                val videoTitle = video?.get("title") as? String
                // Stores the title under that id; the block returns early, storing nothing, if the
                // content, id, video or title is missing or of another type.
                VideoDetector.nameRules[id] = videoTitle ?: return@launch
            } else if (resHost != null && TwitterResources.twitter_hosts.any { it in resHost }) {
                // Dispatches by the request's operation name; unmatched names launch nothing.
                when (reqUri.lastPathSegment) {
                    "TweetResultByRestId" -> {
                        scope.launch { TweetVideoExtractor(resource) }
                    }

                    "UserTweets" -> {
                        scope.launch { TimelineV2InstructionsFetcher(resource) }
                    }

                    "ImmersiveMedia" -> {
                        scope.launch { ImmersiveInstructionsFetcher(resource) }
                    }

                    "HomeTimeline" -> {
                        scope.launch { HomeTimelineFetcher(resource) }
                    }

                    "TweetDetail" -> {
                        scope.launch { TweetDetailFetcher(resource) }
                    }
                }
            }
        }
    }
}
