/*
 * Reads a bare JSON object, not a full XHR record, and preloads its itemList under the given page
 * URL.
 */
package app.preload

import com.google.gson.Gson

internal suspend fun loadItemList(meta: XHRLocationModel, json: String) {
    val sourceDocUrl = meta.href
    val root = Gson().fromJson<Map<*, *>>(json, MapType()) ?: return
    val itemList = root["itemList"] as? List<*> ?: return
    if (itemList.isEmpty()) return
    MediaPreloader.processPosts(sourceDocUrl, itemList)
}
