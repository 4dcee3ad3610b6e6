/*
 * Holds one book row of the category list and, on a row click, passes the book and its position to
 * the category activity's item-click listener.
 */
package app.story

import androidx.recyclerview.widget.RecyclerView
import app.bridge.ViewExtensions
import app.ui.binding.ImageLinearBinding

/**
 * 详情
 */
internal class DetailHolder(
    adapter: StoryDetailAdapter,
    binding: ImageLinearBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The field named activity holds the StoryDetailAdapter; activity.activity is that adapter's
     * StoryByCategoryActivity.
     */
    val activity: StoryDetailAdapter
    val binding: ImageLinearBinding

    init {
        this.activity = adapter
        this.binding = binding
        ViewExtensions.setClickListener(binding.llStoryDetail) {
            if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
                val booksLists = activity.items
                // The position must lie inside the item list: with 5 items, positions 0 to 4 pass.
                // With an empty list the bound is -1, so no position passes.
                if (booksLists != null && bindingAdapterPosition <= booksLists.size - 1) {
                    if (activity.activity.mOnItemClickListener != null) {
                        activity.activity.mOnItemClickListener!!.onClickBook(
                            booksLists[bindingAdapterPosition]!!,
                            bindingAdapterPosition
                        )
                    }
                }
            }
        }
    }
}
