/*
 * Renames a download's file within its directory, updates its database rows and the DownloadFile
 * to match, then refreshes the fragment's list on the main thread. If countByName for the new name
 * is above 0, an error toast is shown instead, except for m3u8, which skips that check. Records
 * are looked up by the old name and the new file's parent, which is the old file's directory.
 */
package app.download2

import kotlinx.coroutines.CoroutineScope
import app.core4.DownloadFile
import com.x.secret.browser.db.BrowserDB
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

internal suspend fun RenameDownloadCoroutine(oldName: Ref.ObjectRef<String?>, extension: String, newName: Ref.ObjectRef<String>, existingFile: Ref.ObjectRef<File>, directory: Ref.ObjectRef<String>, download: DownloadFile, fragment: DownloadTabFragment) {
    val oldNameVal = oldName.element
    // m3u8 downloads skip the duplicate-name check
    if (extension == "m3u8" || BrowserDB.getDatabase().downloadDao().countByName(newName.element) <= 0) {
        val newFile = File((existingFile.element as File).parent, newName.element)
        (existingFile.element as File).renameTo(newFile)
        val records = BrowserDB.getDatabase().downloadDao().findByNameAndKey(oldNameVal, newFile.parent)
        if (!records.isEmpty()) {
            // When several records share the old name and directory, only the first is updated.
            records[0].name = newName.element
            records[0].path = newFile.absolutePath
            BrowserDB.getDatabase().downloadDao().update(records[0])
        }
        if (extension == "m3u8") {
            val task = BrowserDB.getDatabase().taskDao().findRecord(oldNameVal, newFile.parent)
            if (task != null) {
                task.name = newName.element
                (BrowserDB.getDatabase().taskDao()).update(task)
            }
            download.bookmark?.name = newName.element
        }
        download.name = newName.element
        download.path = newFile.absolutePath
        withContext(Dispatchers.Main, NotifyFragmentAdapterCoroutine(fragment, null) as suspend CoroutineScope.() -> Unit)
        return
    }
    withContext(Dispatchers.Main, ShowErrorToastCoroutine(null) as suspend CoroutineScope.() -> Unit)
}
