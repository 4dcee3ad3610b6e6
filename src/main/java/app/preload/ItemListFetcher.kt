/*
 * Parses a captured XHR record and sends its content's itemList, with the page URL, to the batch
 * post preloader.
 */
package app.preload

import com.google.gson.Gson

internal suspend fun fetchItemList(rawJson: String) {
    val payload = Gson().fromJson<XHRResourceModel<*>>(
        rawJson, ItemListResourceType()
    )
    val contentMap = payload.response.content as? Map<*, *> ?: return
    val docUrl = payload.location.href

    val itemList = contentMap["itemList"] as? List<*> ?: return
    // Empty lists skip the call.
    if (itemList.isEmpty()) return

    MediaPreloader.processPosts(docUrl, itemList)
}
