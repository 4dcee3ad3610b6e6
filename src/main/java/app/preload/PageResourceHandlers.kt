package app.preload

import com.google.gson.Gson

// The handlers of captured page responses, under the names the page bridge (app.ellerio.PageResourceBridge)
// calls them by; each reads one captured XHR (JSON) and registers the videos it finds.

/** TikTok item detail. */
suspend fun ItemInfoFetcher(rawJson: String) = fetchItemInfo(rawJson)

/** TikTok item list. */
suspend fun ItemListFetcher(rawJson: String) = fetchItemList(rawJson)

/** TikTok list embedded in the page itself, read at [meta]. */
suspend fun ItemListLoader(meta: XHRLocationModel, json: String) = loadItemList(meta, json)

/** Instagram media API. */
suspend fun MapPayloadLoader(json: String) = loadMapPayload(json)

/** X: a user's timeline (UserTweets). */
suspend fun TimelineV2InstructionsFetcher(rawJson: String) = fetchTimelineV2Instructions(rawJson)

/** X: immersive media. */
suspend fun ImmersiveInstructionsFetcher(rawJson: String) = fetchImmersiveInstructions(rawJson)

/** X: the home timeline, data → home → home_timeline_urt → instructions. */
suspend fun HomeTimelineFetcher(rawJson: String) {
    scanInstructions(rawJson, "home", "home_timeline_urt")
}

/** X: a tweet with its replies, data → threaded_conversation_with_injections_v2 → instructions. */
suspend fun TweetDetailFetcher(rawJson: String) {
    scanInstructions(rawJson, "threaded_conversation_with_injections_v2")
}

/** Walks data → [path] to its "instructions" list and scans its entries for videos. */
private suspend fun scanInstructions(rawJson: String, vararg path: String) {
    val payload = Gson().fromJson<XHRResourceModel<*>>(rawJson, TimelineResourceType())
    val contentMap = payload.response.content as? Map<*, *> ?: return
    var node = contentMap["data"] as? Map<*, *>
    for (key in path) node = node?.get(key) as? Map<*, *>
    val instructions = node?.get("instructions") as? List<*> ?: return
    TweetVideoExtractor.scanTimelineEntries(payload.location.href, instructions)
}

/** The X hosts and GraphQL paths whose responses are read for videos. */
object TwitterResources {
    @JvmField
    val twitter_hosts = listOf("twitter.com", "x.com")

    @JvmField
    val graphql_paths = listOf("/graphql/", "/i/api/graphql/")
}
