/*
 * Holds one chapter row, and on creation routes clicks on its root layout to a ChapterItemClick
 * built from the adapter's activity and the adapter.
 */
package app.story2

import androidx.recyclerview.widget.RecyclerView
import app.ui.callbacks.ChapterItemClick
import app.ui.binding.RelativeItemBinding
import app.bridge.ViewExtensions

class ChapterClickViewHolder(
    val adapter: StoryChapterAdapter,
    val binding: RelativeItemBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {
    init {
        val root = binding.rootLayout
        ViewExtensions.setOnClick(root, ChapterItemClick(adapter.activity, adapter))
    }
}
