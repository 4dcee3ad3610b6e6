/*
 * Parses a captured XHR record, follows the user timeline path in its response content to the
 * instruction list, and hands it with the page URL to the timeline scanner.
 */
package app.preload

import com.google.gson.Gson

internal suspend fun fetchTimelineV2Instructions(rawJson: String) {
    val payload = Gson().fromJson<XHRResourceModel<*>>(
        rawJson, TimelineResourceType()
    )
    val contentMap = payload.response.content as? Map<*, *> ?: return
    val docUrl = payload.location.href

    /* data → user → result → timeline_v2 → timeline → instructions */
    val userResult = ((contentMap["data"] as? Map<*, *>)
        ?.get("user") as? Map<*, *>)
        ?.get("result") as? Map<*, *>
    val node = (userResult?.get("timeline_v2") as? Map<*, *>)
        ?.get("timeline") as? Map<*, *>
    // Null at any level ends here.
    val instructionsList = node?.get("instructions") as? List<*> ?: return

    TweetVideoExtractor.scanTimelineEntries(docUrl, instructionsList)
}
