/*
 * Holds a section row showing stories in a three-column grid. Its "more" label does nothing but
 * ask the outer adapter to rebind the row.
 */
package app.story

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.ListBinding

internal class NovelHolder(
    listAdapter: NovelListAdapter,
    binding: ListBinding
) : RecyclerView.ViewHolder(binding.root) {
    val binding: ListBinding

    init {
        this.binding = binding
        val userlist = listAdapter.fragment
        with(binding.rvList) {
            layoutManager = GridLayoutManager(context, 3)
            // Unlike the other section holders, this adapter gets no fragment.
            adapter = StoryCardAdapter()
        }
        ViewExtensions.setClickListener(binding.tvMore) {
            listAdapter.notifyItemChanged(bindingAdapterPosition)
        }
    }
}
