package app.download3

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import task.DownloadTask
import util.BitmapStore

class CoverImageTask(
    val first: String,
    val second: Ref.ObjectRef<*>,
    val third: DownloadTask,
    val fourth: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A null frame leaves coverPath unchanged. The bitmap is saved under fourth, whereas
        // IconLoadTask reuses first.
        val bitmap: Bitmap? = VideoDownloader.captureFrame(
            this.first, second.element as String
        )
        if (bitmap != null) {
            this.third.coverPath = BitmapStore.save(bitmap, this.fourth)
        }
    }
}
