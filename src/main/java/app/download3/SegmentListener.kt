package app.download3

import app.core4.BookmarkRecord
import app.core4.DownloadFile
import app.download.BlockSpeed
import app.download.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import java.io.File

/**
 * Listens to every segment task of one HLS batch: the bytes fetched go into the batch's speed
 * meter [speed], and the file row shows the current and average speed. The end of each segment is
 * handled by DownloadTaskListener.
 */
class SegmentListener(
    val dir: File,
    val groupKey: Int,
    val speed: BlockSpeed,
    val owner: HlsDownloadTask,
    val file: DownloadFile,
    val record: BookmarkRecord
) : com.liulishuo.okdownload.core.listener.DownloadListener2() {

    override fun taskStart(task: DownloadTask) {
    }

    override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long) {
        speed.downloading(increaseBytes)
        file.updateSpeed(speed.speed())
        file.averageSpeed = speed.averageSpeed()
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?) {
    }
}
