/*
 * Parses a captured XHR record and passes its object-shaped response content, with the page URL,
 * to the video detector.
 */
package app.preload

import app.video.VideoDetector
import com.google.gson.Gson

internal suspend fun loadMapPayload(json: String) {
    val model = Gson().fromJson<XHRResourceModel<*>>(json, MapResourceType())
    val media = model.response.content as? Map<*, *> ?: return
    VideoDetector.handleMediaItems(
        pageUrl = model.location.href,
        mediaMap = media
    )
}
