package app.browser.lookup

import app.core.appScope
import app.download.DownloadTask
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.download.DownloadStrategy
import java.io.File
import kotlinx.coroutines.launch

// The download callbacks' names for what an OkDownload task holds.

/** The task's file name holder; its [name] is the name the file is saved under. */
internal val DownloadTask.fileInfo: DownloadStrategy.FilenameHolder get() = filenameHolder
internal val BreakpointInfo.fileInfo: DownloadStrategy.FilenameHolder get() = filenameHolder
internal val DownloadStrategy.FilenameHolder.name: String? get() = get()

/** The folder the task saves into. */
internal val DownloadTask.saveDir: File? get() = parentFile

internal fun DownloadTask.localFile(): File? = file

/** The task's breakpoint info (sizes so far), null before the first connection. */
internal fun DownloadTask.info(): BreakpointInfo? = info
internal val BreakpointInfo.downloaded: Long get() = totalOffset
internal val BreakpointInfo.total: Long get() = totalLength

internal fun DownloadTask.currentInfo(): TaskProgress = TaskProgress(this)

/** A task seen by the download callbacks: its file, and the two ways a change is passed on. */
internal class TaskProgress(private val task: DownloadTask) {
    val target: File? get() = task.file

    /** Writes the task's row in download_file (name, path, sizes), inserting it when new. */
    fun refreshState() {
        appScope.launch { saveTaskToDatabase(task) }
    }

    /** Tells the download list that the task changed. */
    fun notifyUpdate() {
        appScope.launch { reportTaskInfo(task) }
    }
}
