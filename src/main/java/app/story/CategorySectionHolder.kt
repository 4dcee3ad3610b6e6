/*
 * Holds a section row with a horizontal list of stories fed from the list adapter's fragment, and
 * a "more" label that flips the row's selected flag and asks the outer adapter to rebind the row.
 */
package app.story

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.ContentBinding
import com.x.secret.browser.R

/**
 * 分类
 */
internal class CategorySectionHolder(
    listAdapter: NovelListAdapter,
    binding: ContentBinding
) :
    RecyclerView.ViewHolder(binding.root) {
    val binding: ContentBinding
    var selected = false

    init {
        this.binding = binding
        val userlist = listAdapter.fragment
        // The layout manager is set before the adapter, and the StoryAdapter receives the owning
        // fragment rather than the outer list adapter.
        with(binding.rvList as RecyclerView) {
            layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL, false
            )
            this@with.adapter = StoryAdapter(userlist)
        }
        val tvMore = binding.tvMore as TextView
        ViewExtensions.setClickListener(tvMore) {
            // selected starts as false, so the first click sets the label to txt_42 and the second
            // sets it back to txt_10. The notifyItemChanged call then rebinds this row in the
            // outer list.
            selected = !selected
            when (this@CategorySectionHolder.selected) {
                true -> {
                    tvMore.setText(R.string.txt_42)

                }
                false -> {
                    tvMore.setText(R.string.txt_10)
                }
            }
            listAdapter.notifyItemChanged(bindingAdapterPosition)
        }
    }
}
