/*
 * Holds a ranking section row: a RankAdapter in a grid of three rows that scrolls sideways, and a
 * "more" label that toggles its own text.
 */
package app.story

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.ListBinding
import android.widget.TextView
import com.x.secret.browser.R

internal class TagsHolder(
    listAdapter: NovelListAdapter,
    binding: ListBinding
) : RecyclerView.ViewHolder(binding.container) {
    val binding: ListBinding
    var selected = false

    init {
        this.binding = binding
        val recyclerView = binding.primaryView as RecyclerView
        val userlist = listAdapter.fragment
        with(recyclerView) {
            // With HORIZONTAL orientation, the span count of 3 sets the number of rows, not
            // columns.
            layoutManager = GridLayoutManager(
                context,
                3, RecyclerView.HORIZONTAL, false
            )
            this@with.adapter = RankAdapter()
        }
        val tvMore = binding.secondaryView as TextView
        ViewExtensions.setClickListener(tvMore) {
            // The toggle only swaps the label between txt_42 and txt_10 and flips selected. Unlike
            // CategorySectionHolder, it does not ask the outer adapter to rebind the row.
            selected = !selected
            when (selected) {
                true -> {
                    tvMore.setText(R.string.txt_42)

                }
                false -> {
                    tvMore.setText(R.string.txt_10)
                }
            }
        }
    }
}
