package app.download3

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import task.DownloadTask
import util.BitmapStore

class IconLoadTask(
    val first: String,
    val second: Ref.ObjectRef<*>,
    val third: DownloadTask
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The bitmap is saved under first itself. A null frame leaves coverPath unchanged.
        val bitmap: Bitmap? = VideoDownloader.captureFrame(this.first, second.element as String)
        if (bitmap != null) {
            this.third.coverPath = BitmapStore.save(
                bitmap,
                this.first
            )
        }
    }
}
