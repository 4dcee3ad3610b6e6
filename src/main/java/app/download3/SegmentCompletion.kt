/*
 * Handles the end of one batch of HLS segment downloads for one of three lists, chosen by suffix:
 * .ts, .ts_a and .ts_s. Progress counters and the slot index arrive as Ref holders shared with the
 * code that built this object. Status 3 or 9 goes to StopHandler; otherwise a finished list clears
 * its flag in owner, checks the other lists and frees its slot, and an unfinished one may load its
 * next batch.
 */
package app.download3

import app.core.scope
import app.core4.BookmarkRecord
import app.core4.DownloadFile
import app.download.ScanState
import app.download.tasks.DownloadNotifier
import app.scope.ScopeFactory
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.download.DownloadForegroundService
import kotlinx.coroutines.launch
import java.io.File
import java.util.HashMap
import kotlin.jvm.internal.Ref

class SegmentCompletion(
    val owner: HlsDownloadTask,
    val request: BookmarkRecord,
    val task: DownloadFile,
    val file: File,
    val startRef: Ref.IntRef,
    val slotRef: Ref.IntRef,
    val suffix: String,
    val taskId: Int,
    val baseRef: Ref.IntRef,
    val doneRef: Ref.IntRef,
    val listName: String
) {

    fun onSegmentFinished(context: ScanState) {
        val id = taskId
        val index = task.status
        DownloadHelper.groupTasks.remove(Integer.valueOf(id))
        val current = task
        // Status 2 with startRef not equal to baseRef becomes status 3 and is saved, so the check
        // below then sends it to StopHandler.
        if (current.status == 2 && startRef.element != baseRef.element) {
            current.status = 3
            HlsDownloadTask.saveState(current, request)
            scope.launch(block = PausedUpdate(task))
        }
        val state = task
        val st = state.status
        // Statuses 3 and 9 stop here with a DownloadResultCallback carrying 0 or 1; no flags or
        // slots are touched.
        if (st == 3) {
            val callback = DownloadResultCallback(taskId, state, 0)
            scope.launch(block = StopHandler(state, callback))
        } else if (st == 9) {
            val callback = DownloadResultCallback(taskId, state, 1)
            scope.launch(block = StopHandler(state, callback))
        } else {
            // doneRef reaching baseRef means this list is done; its flag in owner is cleared under
            // owner.lock, the same lock the checks below use.
            if (doneRef.element == baseRef.element) {
                val name = suffix
                synchronized(owner.lock) {
                    when (name) {
                        ".ts_a" -> owner.hasAudioSegments = false
                        ".ts_s" -> owner.hasSubtitleSegments = false
                        else -> owner.hasTsSegments = false
                    }
                }
                // Unless request.state equals request.type, each other list still flagged as
                // having segments must pass isStandaloneSegment under its id, or the whole
                // download fails and the loop stops.
                if (request.state != request.type) {
                    val map = HashMap<String, String>()
                    map[".ts"] = "m3u8.list"
                    map[".ts_a"] = "audioList.list"
                    map[".ts_s"] = "subtitleList.list"
                    // E.g. finishing .ts_a leaves .ts and .ts_s to check; a suffix outside the
                    // three keys removes nothing.
                    map.remove(suffix)
                    synchronized(owner.lock) {
                        val iterator = map.keys.iterator()
                        while (iterator.hasNext()) {
                            val key = iterator.next()
                            // Audio and subtitle parts use the task id shifted by a fixed offset
                            when (key) {
                                ".ts_s" -> {
                                    // E.g. taskId 7 is checked as 200007 here and as 100007 for
                                    // audio below.
                                    val segId = task.taskId + 200000
                                    if (owner.hasSubtitleSegments && !DownloadHelper.isStandaloneSegment(segId, key)) {
                                        failDownload(task)
                                        ScopeFactory.create().launch(block = SubtitleFailedUpdate(task))
                                        break
                                    }
                                }
                                ".ts_a" -> {
                                    val segId = task.taskId + 100000
                                    if (owner.hasAudioSegments && !DownloadHelper.isStandaloneSegment(segId, key)) {
                                        failDownload(task)
                                        ScopeFactory.create().launch(block = AudioFailedUpdate(task))
                                        break
                                    }
                                }
                                else -> {
                                    if (owner.hasTsSegments && !DownloadHelper.isStandaloneSegment(task.taskId, key)) {
                                        failDownload(task)
                                        ScopeFactory.create().launch(block = SegmentFailedUpdate(task))
                                        break
                                    }
                                }
                            }
                        }
                    }
                } else {
                    DownloadNotifier.cancelNotification(task.taskId)
                    if (DownloadForegroundService.isRunning()) {
                        DownloadForegroundService.stop(true)
                    }
                }
                // Frees this list's slot: slotRef indexes both slotUsed and slotTasks, and both
                // entries are reset so the index can be reused.
                owner.activeTasks--
                val slots = owner.slotUsed
                val n = slotRef.element
                slots[n] = 0
                owner.slotTasks[n] = null
            } else if (request.state == request.type) {
                DownloadNotifier.cancelNotification(task.taskId)
                if (DownloadForegroundService.isRunning()) {
                    DownloadForegroundService.stop(true)
                }
            } else {
                // Otherwise NextSegmentsLoader runs for the same slot, list name and suffix.
                scope.launch(block = NextSegmentsLoader(owner, slotRef, request, task, listName, suffix))
            }
        }
    }

    /**
     * Sets status 9, saves it with request, refreshes the notification, and stops the service with
     * false instead of the true used on other end paths.
     */
    private fun failDownload(task: DownloadFile) {
        task.status = 9
        HlsDownloadTask.saveState(task, request)
        DownloadNotifier.cancelNotification(task.taskId)
        DownloadNotifier.updateDownloadNotification(task, 9)
        if (DownloadForegroundService.isRunning()) {
            DownloadForegroundService.stop(false)
        }
    }
}
