/*
 * Click handler that flips an item's hidden flag, then redraws the row and refreshes the dialog's
 * download buttons.
 */
package app.browser.ui

import android.view.View
import app.video.MediaInfo
import com.chad.library.adapter4.BaseQuickAdapter

class ItemToggleClick(
    private val holder: ImageItemViewHolder,
    private val adapter: VideoResultsAdapter,
    private val fragment: DetectVideoDialog,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val pos = holder.bindingAdapterPosition
        val itemAdapter = holder.bindingAdapter as? BaseQuickAdapter<*, *>
        var item = itemAdapter?.getItem(pos) as? MediaInfo

        // Only quality 100 or a negative value toggles. For example, -3 becomes -1 and toggles,
        // while 50, or a missing item read as 0, does nothing.
        var currentState = item?.quality ?: 0
        if (currentState < 0) currentState = -1
        if (currentState == 100 || currentState == -1) {
            val wasHidden = item?.hidden ?: false
            if (item != null) {
                item.hidden = !wasHidden
            }
            adapter.notifyItemChanged(holder.layoutPosition)
            fragment.updateDownloadButtons()
        }
    }
}
