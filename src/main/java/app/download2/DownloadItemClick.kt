/*
 * Handles the button on a download row that either restarts or stops its download. The item comes
 * from the holder's binding adapter. Status 3 or 9 leads to a new DownloadHelper.download call and
 * a started notification, and any other status cancels the task's segments.
 */
package app.download2

import android.text.TextUtils
import android.view.View
import app.core.showToastResId
import app.core4.DownloadFile
import app.download.tasks.DownloadNotifier
import app.download3.DownloadHelper
import app.video.MediaInfo
import com.blankj.utilcode.util.NetworkUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadActivity

class DownloadItemClick(val holder: DownloadViewHolder, val adapter: DownloadActivityAdapter, val activity: DownloadActivity) : (View) -> Unit {

    override fun invoke(view: View) {
        val bindingAdapter = holder.getBindingAdapter() as BaseQuickAdapter<*, *>
        // A null item ends the click without any action.
        val item = bindingAdapter.getItem(holder.getBindingAdapterPosition()) as DownloadFile?
        if (item == null) {
            return
        }
        // Status 3 and 9 restart the download, any other status stops it
        val canResume = item.status == 3 || item.status == 9
        // An entry with an empty or null url can be neither restarted nor cancelled, so the click
        // does nothing.
        if (TextUtils.isEmpty(item.url)) {
            return
        }
        val url = item.url
        if (canResume) {
            // Status 9 is retried only when NetworkUtils.isConnected() is true. Otherwise a network error toast shows
            // and the status stays 9.
            if (item.status == 9 && !NetworkUtils.isConnected()) {
                showToastResId(R.string.http_error_network)
            } else {
                // The status is reset to 0 and the row is rebound before the download is handed
                // off, so the row no longer shows status 3 or 9.
                item.status = 0
                adapter.notifyItemChanged(holder.getLayoutPosition())
                // With a bookmark, the MediaInfo carries the bookmark's parentId as url and its
                // fileName as description, or an empty string when that is null.
                if (item.bookmark != null) {
                    val info = MediaInfo()
                    val bookmark = item.bookmark
                    info.url = bookmark?.parentId
                    info.description = bookmark?.fileName ?: ""
                    DownloadHelper.download(activity, item.name, url, info)
                } else {
                    DownloadHelper.download(activity, item.name, url)
                }
                DownloadNotifier.startDownload(item.name, url)
            }
        } else {
            // Stopping goes by taskId alone and leaves the item's status unchanged here.
            DownloadHelper.cancelSegments(item.taskId)
        }
    }
}
