package app.preload

import app.video.VideoDetector
import com.google.gson.Gson

/**
 * Instagram's JSON answers the page bridge reads (PageResourceBridge): the paths that carry media,
 * and the GraphQL answer, whose posts are handed to the detector like an /api/v1/media answer.
 */
object InstagramResources {
    /** Path parts of the requests whose answers hold posts. */
    @JvmField
    val getTagInJsonUrls = listOf("/graphql/query", "/api/v1/media")

    /**
     * [resource] is the captured request (location, response); every post in its content (an object
     * with video_versions or image_versions2) goes to the detector for the page it was seen on.
     */
    suspend fun parseGraphqlResponse(reqUrl: String, resource: String) {
        val model = Gson().fromJson<XHRResourceModel<*>>(resource, MapResourceType())
        val pageUrl = model.location.href
        val posts = ArrayList<Map<*, *>>()
        collectPosts(model.response.content, posts)
        for (post in posts) {
            VideoDetector.handleMediaItems(pageUrl, post)
        }
    }

    private fun collectPosts(node: Any?, out: MutableList<Map<*, *>>) {
        when (node) {
            is Map<*, *> -> {
                if (node.containsKey("video_versions") || node.containsKey("image_versions2")) {
                    out.add(node)
                } else {
                    node.values.forEach { collectPosts(it, out) }
                }
            }
            is List<*> -> node.forEach { collectPosts(it, out) }
        }
    }
}
