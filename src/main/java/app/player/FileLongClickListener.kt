package app.player

import android.view.View
import app.filetype.FileItem
import com.x.secret.browser.ui.file.FileCategoryActivity

class FileLongClickListener(private val activity: FileCategoryActivity, private val adapter: FileMediaAdapter, private val holder: FileMediaHolder) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        // Reads the position at click time, so it reflects the current layout rather than the
        // index at bind time.
        val item: FileItem = adapter.items[holder.getLayoutPosition()] as FileItem
        FileCategoryActivity.showPopupMenu(activity, item, view)
        // Returning true consumes the event, so the click action does not also fire on release.
        return true
    }
}
