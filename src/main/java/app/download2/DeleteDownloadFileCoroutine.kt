/*
 * Shows the removal toast, launches removeDownload for the activity's view model on the shared
 * scope, and then sets deleteRequested.
 */
package app.download2

import app.core.scope
import app.core.showToastResId
import app.core4.DownloadFile
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadActivity
import kotlinx.coroutines.launch

internal fun deleteDownloadFileCoroutine(item: DownloadFile, activity: DownloadActivity) {
    showToastResId(R.string.toast_remove_download, activity)
    val viewModel = activity.viewModel
    scope.launch { removeDownload(viewModel, item) }
    // The flag is set right after the launch, not after removeDownload finishes.
    activity.deleteRequested = true
}
