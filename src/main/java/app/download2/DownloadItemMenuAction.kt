/*
 * Builds and shows the overflow menu for a download row. The menu holds a delete entry, then a
 * second entry whose label depends on whether the downloaded file still exists on disk. It is a
 * DropdownPopup anchored on the tapped view, with FileItemMenuListener receiving the same item
 * list, and the popup is stored on the fragment as listState.
 */
package app.download2

import android.view.View
import app.popup.DropdownPopup
import app.core4.DownloadFile
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import com.x.secret.browser.ui.download.DownloadTabFragment
import java.io.File

internal class DownloadItemMenuAction(private val holder: FileItemViewHolder, private val fragment: DownloadTabFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val adapter = holder.bindingAdapter as BaseQuickAdapter<*, *>
        val download =
            adapter.getItem(holder.bindingAdapterPosition) as? DownloadFile ?: return

        val items = ArrayList<String>()
        items.add(fragment.getString(R.string.icon_menu_options_delete))

        val file = File(download.filePath)
        if (!file.exists()) {
            items.add(fragment.getString(R.string.menu_delete_item_permanently))
        } else {
            items.add(fragment.getString(R.string.menu_delete_item))
        }

        val activity = fragment.activity
        // The list is built first, but nothing is shown once the host activity is missing,
        // destroyed or finishing, because a popup needs a live window.
        if (activity == null || activity.isDestroyed || activity.isFinishing) return

        val listState = DropdownPopup(activity, items, FileItemMenuListener(items, fragment, download, 1))
        fragment.listState = listState
        listState.showAtAnchor(v)
    }
}
