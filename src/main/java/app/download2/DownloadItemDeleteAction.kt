/*
 * Opens the fragment's showErrorDialog for the tapped row's DownloadFile, found by the holder's
 * current adapter position. If that item is not a DownloadFile, the tap does nothing.
 */
package app.download2

import android.view.View
import app.core4.DownloadFile
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.ui.download.DownloadTabFragment

internal class DownloadItemDeleteAction(private val holder: FileItemViewHolder, private val fragment: DownloadTabFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        val adapter = holder.bindingAdapter as BaseQuickAdapter<*, *>
        val download =
            adapter.getItem(holder.bindingAdapterPosition) as? DownloadFile ?: return
        fragment.showErrorDialog(download)
    }
}
