/*
 * Extracts a thumbnail from the media at first using the string in the second ref; if one is
 * found, it is cached under that same first string and the cache result is stored in the media
 * info's userAgent.
 */
package app.download3

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import app.video.MediaInfo
import app.core.IconCache

class IconLoadTask(
    val first: String,
    val second: Ref.ObjectRef<*>,
    val third: MediaInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bitmap: Bitmap? = M3u8Utils.extractThumbnail(this.first, second.element as String)
        if (bitmap != null) {
            this.third.userAgent = IconCache.cacheIcon(
                bitmap,
                this.first
            )
        }
    }
}
