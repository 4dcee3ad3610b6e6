package app.ellerio

import android.net.Uri
import app.core3.DailymotionResolver
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body the page client launches when a Dailymotion video page ([pageUrl], path
 * .../video/<id>) is visited: the player metadata of that video is read, and its playback URL
 * registered with the detector, as when the page itself asks for the metadata.
 */
fun DailymotionPageTask(pageUrl: String): suspend CoroutineScope.() -> Unit = {
    val segments = Uri.parse(pageUrl).pathSegments
    val index = segments.indexOf("video")
    val id = if (index >= 0) segments.getOrNull(index + 1) else null
    if (!id.isNullOrEmpty()) {
        DailymotionResolver.defaultInstance.resolvePlaybackUrl(
            "https://www.dailymotion.com/player/metadata/video/$id",
            pageUrl
        )
    }
}
