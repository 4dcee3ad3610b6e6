/*
 * Holds a section row that shows the fragment's CountAdapter in a two-column grid.
 */
package app.story

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListBinding

internal class GridSectionHolder(
    listAdapter: NovelListAdapter,
    binding: ListBinding
) : RecyclerView.ViewHolder(binding.root) {
    val binding: ListBinding
    var selected = false

    init {
        this.binding = binding
        val userlist = listAdapter.fragment
        with(binding.rvList) {
            layoutManager = GridLayoutManager(context, 2)
            adapter = CountAdapter(userlist)
        }
    }
}
