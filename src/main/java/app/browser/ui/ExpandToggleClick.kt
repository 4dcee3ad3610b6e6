/*
 * Click handler that expands or collapses an item's nested resource list in the video results.
 */
package app.browser.ui

import android.view.View
import app.video.MediaInfo
import com.chad.library.adapter4.BaseQuickAdapter

class ExpandToggleClick(
    private val holder: ImageItemViewHolder,
    private val adapter: VideoResultsAdapter,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val pos = holder.bindingAdapterPosition
        val itemAdapter = holder.bindingAdapter as? BaseQuickAdapter<*, *>
        var item = itemAdapter?.getItem(pos) as? MediaInfo

        if (item != null) {
            val count = item.resources?.size ?: 0
            // Items with no resources, whether null or empty, never toggle, but the row is still
            // redrawn; with resources, enabled flips and the list view is shown when it becomes
            // true.
            if (count > 0) {
                if (!item.enabled) {
                    holder.binding.listView.visibility = View.VISIBLE
                    item.enabled = true
                } else {
                    holder.binding.listView.visibility = View.GONE
                    item.enabled = false
                }
            }
            adapter.notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
