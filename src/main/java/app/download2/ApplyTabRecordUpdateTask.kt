package app.download2

import app.core3.DownloadKeyEvent
import app.core4.DownloadFile
import kotlin.jvm.internal.Ref

/**
 * Applies a progress event and the freshly loaded stored record to the matching row of the Files
 * tab (see [updateItem]) and redraws that row. Runs on the main thread.
 */
class ApplyTabRecordUpdateTask(
    private val record: Ref.ObjectRef<DownloadFile?>,
    private val event: DownloadKeyEvent,
    private val loaded: Ref.ObjectRef<DownloadFile?>,
    private val adapter: DownloadTabAdapter,
    private val position: Ref.IntRef
) {
    fun run() {
        record.element!!.updateItem(event, loaded.element!!, adapter, position.element)
    }
}
