/*
 * Parses a captured XHR record, digs the timeline instructions out of its response content, and
 * passes them with the page URL to the timeline scanner.
 */
package app.preload

import com.google.gson.Gson

internal suspend fun fetchImmersiveInstructions(rawJson: String) {
    val payload = Gson().fromJson<XHRResourceModel<*>>(rawJson, ImmersiveMediaResourceType())
    // Non-object content ends quietly.
    val contentMap = payload.response.content as? Map<*, *> ?: return
    val docUrl = payload.location.href

    /* data → immersiveMedia → timeline → instructions */
    val instructions = ((((contentMap["data"] as? Map<*, *>)
        ?.get("immersiveMedia") as? Map<*, *>)
        ?.get("timeline") as? Map<*, *>)
        ?.get("instructions") as? List<*>) ?: return

    TweetVideoExtractor.scanTimelineEntries(docUrl, instructions)
}
