package app.rename

import app.browser.ui.ImageItemViewHolder
import app.browser.ui.VideoResultsAdapter
import app.browser.ui.checkEmptyList
import app.coroutines.CoroutineScopes
import com.x.secret.browser.db.BrowserDB
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

/**
 * Told the name typed in the rename box of a found video's row (without its extension). The name
 * with [suffix] put back goes into [nameRef]; when a download of that name exists already the user
 * is told so, otherwise the row of [holder] in [adapter] shows the new name.
 */
class RenameConfirmAction(
    val suffix: String,
    val nameRef: Ref.ObjectRef<String>,
    val adapter: VideoResultsAdapter,
    val holder: ImageItemViewHolder
) : (String) -> Unit {

    override fun invoke(newName: String) {
        val fullName = if (suffix.isEmpty()) newName else "$newName.$suffix"
        nameRef.element = fullName
        CoroutineScopes.appScope().launch(Dispatchers.IO) {
            val existing = listOfNotNull(BrowserDB.getInstance().downloadDao().findByFileName(fullName))
            withContext(Dispatchers.Main) { checkEmptyList(existing, holder, fullName) }
        }
    }
}
