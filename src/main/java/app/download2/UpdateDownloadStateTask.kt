/*
 * Copies progress, speed and byte counts onto the list's row object, then redraws that row at the
 * shared position.
 */
package app.download2

import app.core3.DownloadKeyEvent
import app.core4.DownloadFile
import kotlin.jvm.internal.Ref

class UpdateDownloadStateTask(
    private val record: Ref.ObjectRef<DownloadFile?>,
    private val event: DownloadKeyEvent,
    private val updatedRecord: Ref.ObjectRef<DownloadFile?>,
    private val adapter: DownloadActivityAdapter,
    private val position: Ref.IntRef
) {

    suspend fun run() {
        val rec = record.element!!
        rec.progress = event.progress
        // State is 3 when the event is paused and 2 otherwise. A stored progress of 100 then
        // overrides either value to 4, so a paused event for a finished download still shows 4.
        if (event.paused) {
            rec.state = 3
        } else {
            rec.state = 2
        }
        val updated = updatedRecord.element!!
        rec.updateSpeed(updated.speed)
        rec.averageSpeed = updated.averageSpeed
        if (updated.progress == 100) {
            rec.state = 4
        }
        rec.downloadedBytes = updated.downloadedBytes
        rec.totalBytes = updated.totalBytes
        adapter.notifyItemChanged(position.element)
    }
}
