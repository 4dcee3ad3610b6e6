/*
 * Copies a freshly read download record's progress, state, sizes, speed and time onto the record
 * behind an adapter row, then redraws that row; both refs must be filled or `!!` throws.
 */
package app.download2

import app.core4.DownloadFile
import kotlin.jvm.internal.Ref

class CopyTaskStateCoroutine(private val target: Ref.ObjectRef<DownloadFile?>, private val source: Ref.ObjectRef<DownloadFile?>, private val adapter: DownloadAdapter2, private val position: Int){

    fun run() {
        target.element!!.progress = source.element!!.progress
        target.element!!.state = source.element!!.state
        target.element!!.updateDownloadedSize( source.element!!.downloadedSize)
        target.element!!.updateTotalSize( source.element!!.totalSize)
        target.element!!.updateSpeed( source.element!!.speed)
        // Progress 100 forces state 4, overriding the state copied above.
        if (source.element!!.progress == 100) {
            target.element!!.state = 4
        }
        target.element!!.updateTime = source.element!!.updateTime
        adapter.notifyItemChanged(position)
    }
}
