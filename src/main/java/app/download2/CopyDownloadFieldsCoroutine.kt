/*
 * Copies progress, state, download size, file size, path and update time from the DownloadFile in
 * the second reference onto the one in the first, then redraws the row at itemIndex.
 */
package app.download2

import app.core4.DownloadFile
import kotlin.jvm.internal.Ref

fun copyDownloadFields(downloadFileRef: Ref.ObjectRef<DownloadFile?>, downloadFileRef2: Ref.ObjectRef<DownloadFile?>, adapter: DownloadAdapter, itemIndex: Int) {
    val file1 = downloadFileRef.element!!
    val file2 = downloadFileRef2.element!!
    file1.progress = file2.progress
    file1.state = file2.state
    file1.setDownloadSize(file2.downloadSize)
    downloadFileRef.element!!.setFileSize(downloadFileRef2.element!!.fileSize)
    downloadFileRef.element!!.setFilePath(downloadFileRef2.element!!.path)
    val source = downloadFileRef2.element!!
    // A source progress of 100 forces state 4 over the copied state.
    if (source.progress == 100) {
        downloadFileRef.element!!.state = 4
    }
    downloadFileRef.element!!.updateTime = source.updateTime
    adapter.notifyItemChanged(itemIndex)
}
