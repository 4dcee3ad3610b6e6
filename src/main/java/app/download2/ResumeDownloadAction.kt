/*
 * Removes download entries for the download activity, either one item or, when item is null, every
 * entry in the adapter. The bulk path hands the adapter's items to
 * removeCompletedDownloadsCoroutine on the shared scope. A single finished item has its
 * notification cancelled and is deleted by deleteDownloadEntryCoroutine.
 */
package app.download2

import app.core.scope
import app.core4.DownloadFile
import app.download.tasks.DownloadNotifier
import app.download3.DownloadHelper
import com.x.secret.browser.ui.download.DownloadActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** A null [item] works on every entry of the activity's list. */
class ResumeDownloadAction(val item: DownloadFile?, val activity: DownloadActivity) : () -> Unit {

    override fun invoke() {
        val item = this.item
        if (item == null) {
            val adapter = DownloadActivity.getBinding(activity).recyclerView.getAdapter()
            val items = (adapter as DownloadActivityAdapter).items
            // A fresh flag is created for the launched coroutine to set, and it is not read again
            // here.
            val changed = Ref.BooleanRef()
            scope.launch { removeCompletedDownloadsCoroutine(items, changed, activity) }
            return
        }
        // An unfinished item's download is stopped and its row and file removed. Its entry then leaves the view model.
        if (item.progress != 100) {
            if (item.fileSize == 0L || item.downloadSize != item.fileSize) {
                DownloadNotifier.cancelNotification(item.taskId)
                DownloadHelper.startFileDownload(activity, item.url, item.name, item.taskId, true)
                val viewModel = activity.viewModel
                // Only the view model entry is removed on this path, and no file or database
                // deletion runs from here.
                scope.launch { removeDownload(viewModel, item) }
                // The flag is set right after the launch, before removeDownload has finished.
                activity.deleteRequested = true
                return
            }
        }
        // Finished items also cancel the notification stored under url plus name before they are
        // deleted.
        val taskId = DownloadNotifier.taskIdByKey[item.url + item.name]
        if (taskId != null) {
            DownloadNotifier.cancelNotification(taskId)
        }
        scope.launch { deleteDownloadEntryCoroutine(item, activity) }
    }
}
