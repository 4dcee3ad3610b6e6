package app.download2

import android.view.View
import app.core4.DownloadFile
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadActivity
import java.io.File
import app.popup.DropdownPopup

/** Click on a download row; [mode] 0 shows the item menu. */
class DownloadItemMenuClick(val adapter: DownloadActivityAdapter, val holder: DownloadViewHolder, val activity: DownloadActivity, val mode: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        // Any mode other than 0 skips the menu and opens the delete dialog for the row.
        when (mode) {
            0 -> {
                val item = adapter.items.get(holder.getLayoutPosition())
                if (item is DownloadFile) {
                    val options = ArrayList<String>()
                    options.add(activity.getString(R.string.item_rename))
                    // The first option is always rename. The second is delete for a missing
                    // file and share for an existing one.
                    if (!File(item.filePath).exists()) {
                        options.add(activity.getString(R.string.delete))
                    } else {
                        options.add(activity.getString(R.string.share))
                    }
                    val popup = DropdownPopup(activity, options, FileItemMenuListener(options, activity, item, 0))
                    // Each menu click replaces the popup held by the activity.
                    activity.dropdownPopup = popup
                    popup.showAtAnchor(view)
                }
            }
            else -> {
                val item = adapter.items.get(holder.getLayoutPosition())
                if (item is DownloadFile) {
                    activity.showDeleteConfirmDialog(item)
                }
            }
        }
    }
}
