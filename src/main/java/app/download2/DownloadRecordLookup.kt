/*
 * Same lookup by url and path as DownloadListLookup, but for DownloadAdapter: a found record is
 * passed with the target ref and index to copyDownloadFields on the main thread, and a miss does
 * nothing.
 */
package app.download2

import app.core3.DownloadKey
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadRecordLookup(private val item: DownloadKey, private val result: Ref.ObjectRef<DownloadFile?>, private val callback: DownloadAdapter, private val index: Int) {
    suspend fun run(){
        val obj: Ref.ObjectRef<DownloadFile?> =  Ref.ObjectRef()
        obj.element = BrowserDB.getInstance().downloadDao().find( item.url, item.path)
        if (obj.element != null) {
            withContext( Dispatchers.Main){
                copyDownloadFields(result, obj, callback ,index)
            }
        }
    }
}
