/*
 * Opens the tapped download's file with FileOpenHelper, but only once the download counts as
 * complete. If the file is missing from disk, the whole list is refreshed instead and a long toast
 * is shown from the application context.
 */
package app.download2

import android.app.Application
import android.view.View
import android.widget.Toast
import app.context.AppContext
import app.core4.DownloadFile
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import fileopen.FileOpenHelper
import java.io.File

internal class DownloadItemOpenAction(private val holder: FileItemViewHolder) : (View) -> Unit {
    override fun invoke(v: View) {
        val adapter = holder.bindingAdapter as BaseQuickAdapter<*, *>
        val download =
            adapter.getItem(holder.bindingAdapterPosition) as? DownloadFile ?: return

        val file = File(download.filePath)
        if (!file.exists()) {
            // Rebinding every row lets entries whose file has disappeared be redrawn.
            holder.bindingAdapter?.notifyDataSetChanged()
            val application: Application = AppContext.getApplication()
            Toast.makeText(application, R.string.file_not_found_message, Toast.LENGTH_LONG).show()
            return
        }

        // Only finished downloads are opened
        if (download.progress == 100 || (download.totalBytes != 0L && download.downloadedBytes == download.totalBytes)) {
            val ctx = holder.itemView.context
            FileOpenHelper.openPath(ctx, download.filePath)
        }
    }
}
