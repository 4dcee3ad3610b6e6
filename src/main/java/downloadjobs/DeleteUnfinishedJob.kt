package downloadjobs

import app.core4.DownloadFile
import com.x.secret.browser.ui.download.DownloadTabFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Launched once an unfinished download of the tab was deleted (its task, row and partial file go
 * through DownloadRepository): the entry leaves the tab's list.
 */
class DeleteUnfinishedJob(
    val fragment: DownloadTabFragment,
    val task: DownloadFile,
    val continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) { fragment.viewModel.removeFile(task) }
    }
}
