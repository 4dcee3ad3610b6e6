/*
 * Handles a tap on a download row. A retryable entry is reset and handed back to DownloadHelper to
 * download again. Any other entry has its segments cancelled. The item is read from the holder's
 * current adapter position, so a row that no longer maps to a DownloadFile does nothing, and an
 * entry with an empty URL is ignored in both cases.
 */
package app.download2

import android.text.TextUtils
import android.view.View
import app.core.AppUiUtilsKt
import app.core4.DownloadFile
import app.download.tasks.DownloadNotifier
import app.download3.DownloadHelper
import app.video.MediaInfo
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadTabFragment

internal class DownloadItemClickAction(private val holder: FileItemViewHolder, private val adapter: DownloadAdapter, private val fragment: DownloadTabFragment) : (View) -> Unit {

    override fun invoke(v: View) {
        val listAdapter = holder.bindingAdapter as BaseQuickAdapter<*, *>
        val download =
            listAdapter.getItem(holder.bindingAdapterPosition) as? DownloadFile ?: return

        // Statuses 3 and 9 mark downloads that can be started again
        val isRetryState = (download.status == 3 || download.status == 9)

        if (!TextUtils.isEmpty(download.url)) {
            val sourceUrl = download.url
            if (isRetryState) {
                // Status 9 restarts only when NetworkUtils.isConnected() is true. Otherwise a toast shows and the
                // status stays 9.
                if (download.status == 9 && !NetworkUtils.isConnected()) {
                    AppUiUtilsKt.showToastResId(R.string.network_check_error_message)
                    return
                }
                // Setting status 0 before notifying the adapter redraws the row out of its retry
                // state at once, before the new download reports any progress.
                download.status = 0
                adapter.notifyItemChanged(holder.layoutPosition)

                val act = fragment.activity
                if (act != null) {
                    // With a bookmark, its parentId and fileName travel in a MediaInfo as url and
                    // description. A null fileName becomes an empty description.
                    if (download.bookmark != null) {
                        val temp = MediaInfo()
                        temp.url = download.bookmark?.parentId
                        temp.description = download.bookmark?.fileName ?: ""
                        DownloadHelper.downloadWithDefaults(act, download.fileName, sourceUrl, temp)
                    } else {
                        DownloadHelper.downloadWithDefaults(act, download.fileName, sourceUrl)
                    }
                }

                // The notifier is told even when the fragment has no activity and no download was
                // requested above.
                DownloadNotifier.startDownload(download.fileName, sourceUrl)
            } else {
                // Any status other than 3 or 9 cancels by id instead. The row's status and its
                // display are not changed here.
                DownloadHelper.cancelSegments(download.id)
            }
        }
    }
}
