/*
 * Looks up the stored download record for a key's url and path and, if one is found, copies it
 * onto an adapter row's record.
 */
package app.download2

import app.core3.DownloadKey
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DownloadListLookup(private val item: DownloadKey, private val result: Ref.ObjectRef<DownloadFile?>, private val adapter: DownloadAdapter2, private val position: Int) {
    suspend fun run() {
        val obj: Ref.ObjectRef<DownloadFile?> = Ref.ObjectRef()
        obj.element = BrowserDB.getInstance().downloadDao().find(item.url, item.path)
        if (obj.element != null) {
            // The copy ends in notifyItemChanged, so it runs on Main; when no record matches,
            // nothing happens.
            withContext(Dispatchers.Main){
                CopyTaskStateCoroutine(result, obj, adapter, position).run()
            }
        }
    }
}
