/*
 * Parses a page's JSON metadata into a map and passes it to VideoDetector.handleMediaItems, unless
 * UrlFilter blocks the page URL.
 */
package app.video

import app.ellerio.UrlFilter
import app.ellerio.VideoWebClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

suspend fun saveMetaMap(pageUrl: String, jsonString: String) {
    val globalUrls = VideoWebClient.globalUrls
    if (UrlFilter.isBlockedUrl(pageUrl)) return
    val metaMap = Gson().fromJson(jsonString, TypeToken.get(Map::class.java)) as MutableMap<*, *>?
    VideoDetector.handleMediaItems(pageUrl, metaMap)
}
