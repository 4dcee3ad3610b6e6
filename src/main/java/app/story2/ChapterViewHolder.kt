/*
 * Holds one chapter row, and on creation sets its root click handler to an ActionLambda built from
 * the adapter, this holder, the activity and the value 7.
 */
package app.story2

import app.store.ActionLambda
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RelativeItemBinding
import app.bridge.ViewExtensions

class ChapterViewHolder(
    val adapter: StoryChapterAdapter,
    val binding: RelativeItemBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {
    init {
        val root = binding.rootLayout
        ViewExtensions.setOnClick(root, ActionLambda(adapter, this, adapter.activity, 7))
    }
}
