/*
 * Opens a download's file when its row is tapped, but only if the file exists and the download
 * counts as finished.
 */
package app.download2

import android.view.View
import android.widget.Toast
import app.core4.DownloadFile
import com.x.secret.browser.R
import app.context.AppContext
import fileopen.FileOpenHelper
import java.io.File

class OpenDownloadClick(val adapter: DownloadActivityAdapter, val holder: DownloadViewHolder) : (View) -> Unit {
    override fun invoke(view: View) {
        val item = adapter.items.get(holder.getLayoutPosition())
        if (item is DownloadFile) {
            if (!File(item.filePath).exists()) {
                // A missing file rebinds the whole adapter and shows a long toast instead of
                // opening anything.
                holder.getBindingAdapter()?.notifyDataSetChanged()
                Toast.makeText(AppContext.getApplication(), R.string.toast_file_missing, Toast.LENGTH_LONG).show()
            } else {
                // Only finished downloads are opened
                if (item.progress != 100) {
                    // With progress other than 100, the file still opens when its known size
                    // matches the downloaded bytes. For example, 1000 of 1000 opens, while 0 of 0
                    // and 500 of 1000 do not.
                    if (item.fileSize == 0L || item.downloadSize != item.fileSize) {
                        return
                    }
                }
                FileOpenHelper.openPath(holder.itemView.getContext(), item.filePath)
            }
        }
    }
}
