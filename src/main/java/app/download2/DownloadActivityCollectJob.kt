/*
 * Collects the download view model's list flow and hands every emitted list to
 * DownloadListCollector, suspending until the flow completes or collection is cancelled.
 */
package app.download2

import com.x.secret.browser.ui.download.DownloadActivity

internal class DownloadActivityCollectJob(private val activity: DownloadActivity) {
    suspend operator fun invoke() {
        // The cast throws if the activity's viewModel is not a DownloadViewModel.
        val downloadsFlow = (activity.viewModel as DownloadViewModel).downloadsFlow
        downloadsFlow.collect(DownloadListCollector(activity))
    }
}
