/*
 * Opens the delete confirmation, passing no file, only when the download list's adapter reports at
 * least one item; a missing adapter counts as zero, and the click then does nothing.
 */
package app.download2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.ui.download.DownloadActivity

class ClearListClickListener(private val activity: DownloadActivity) : Function1<View, Unit> {
    override fun invoke(param: View) {
        val adapter: RecyclerView.Adapter<*>? = activity.binding.recyclerView.getAdapter()
        if ((adapter?.getItemCount() ?: 0) > 0) {
            activity.showDeleteConfirmDialog(null)
        }
    }
}
