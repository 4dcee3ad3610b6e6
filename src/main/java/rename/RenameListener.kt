package rename

import app.coroutines.CoroutineScopes
import app.download3.DownloadDialog
import app.download3.EmptyStateTask
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Told the name typed in the download dialog's rename box (without its extension). The name with
 * [suffix] put back goes into [nameRef]; when a download of that name exists already the user is
 * told so, otherwise the dialog's name field takes the new name (EmptyStateTask).
 */
class RenameListener(
    val suffix: String,
    val nameRef: Ref.ObjectRef<Any?>,
    val dialog: DownloadDialog,
    val kind: Int
) : (String) -> Unit {

    override fun invoke(newName: String) {
        val fullName = if (suffix.isEmpty()) newName else "$newName.$suffix"
        nameRef.element = fullName
        val typed = Ref.ObjectRef<Any?>()
        typed.element = newName
        CoroutineScopes.appScope().launch(Dispatchers.IO) {
            val existing = Ref.ObjectRef<Any?>()
            existing.element = listOfNotNull(BrowserDB.getInstance().downloadDao().findByFileName(fullName))
            withContext(Dispatchers.Main, EmptyStateTask(existing, dialog, typed))
        }
    }
}
