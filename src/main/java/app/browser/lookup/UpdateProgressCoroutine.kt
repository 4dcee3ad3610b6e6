/*
 * Writes a task's progress to the download table under DownloadHelper.LOCK and offers it as a
 * block to launch. Nothing is written if the task, its info, its name or its total is missing.
 */
package app.browser.lookup

import app.download.BlockSpeed
import app.download.DownloadTask
import app.download3.DownloadHelper
import app.format.SizeFormatter
import kotlinx.coroutines.CoroutineScope
import com.x.secret.browser.db.BrowserDB

internal suspend fun updateProgress(task: DownloadTask?, blockSpeed: BlockSpeed, state: Int) {
    synchronized(DownloadHelper.LOCK) {
        if (task == null) return
        val d = task.info()?.downloaded ?:return
        val name = task.fileInfo.name ?: return
        val t = task.info()?.total ?: return
        // The percentage uses integer division, so 250 of 1000 bytes gives 25 and 999 of 1000
        // gives 99. A total of 0 counts as 100.
        val progress = if (t == 0L) 100 else ((d * 100) / t).toInt()
        val speedText = blockSpeed.speed()
        // The average speed text is the formatted bytes per second since the start, followed by
        // "/s".
        val avgSpeedText = SizeFormatter.format(blockSpeed.bytesPerSecondFromBegin) + "/s"
        // 状态 2 时最后一个参数为 true
        BrowserDB.getInstance().downloadDao().updateProgress(task.url, name, d, progress, speedText, avgSpeedText, state, state == 2)
    }
}

/** [updateProgress] as a block to launch. */
internal fun UpdateProgressCoroutine(task: DownloadTask?, blockSpeed: BlockSpeed, state: Int): suspend CoroutineScope.() -> Unit =
    { updateProgress(task, blockSpeed, state) }
