/*
 * Parses a captured XHR record, takes item_info.item_basic from its content and preloads that one
 * post with default file parameters.
 */
package app.preload

import com.google.gson.Gson
import app.download3.FileOperations

internal suspend fun fetchItemInfo(rawJson: String) {
    val payload = Gson().fromJson<XHRResourceModel<*>>(
        rawJson, ItemInfoResourceType()
    )
    val contentMap = payload.response.content as? Map<*, *> ?: return
    val docUrl = payload.location.href

    // Any missing or non-map level stops here.
    val postMap = contentMap["item_info"]?.let { (it as? Map<*, *>)?.get("item_basic") } as? Map<*, *>
        ?: return

    MediaPreloader.processPost(docUrl, postMap, FileOperations.defaultParams())
}
