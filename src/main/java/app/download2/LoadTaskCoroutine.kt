/*
 * Finds the task record matching a key's name and directory and attaches it as the file's
 * bookmark; a null result clears any earlier bookmark. It then redraws that row on the main
 * thread.
 */
package app.download2

import app.core4.DownloadFile
import app.core3.DownloadKey
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun LoadTaskCoroutine(task: Ref.ObjectRef<DownloadFile>, key: DownloadKey, adapter: DownloadAdapter, position: Ref.IntRef) {
    (task.element as DownloadFile).bookmark = BrowserDB.getDatabase().taskDao().findRecord(key.name, key.directory)
    withContext(Dispatchers.Main) { NotifyItemChangedCoroutine(adapter, position) }
}
