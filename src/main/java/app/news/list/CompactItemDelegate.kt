/*
 * Creates rows from ImageViewBinding.inflateAd and wraps each in a ConstraintCardHolder, whose
 * constructor cast needs a ConstraintLayout root.
 */
package app.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemDelegate
import app.ui.binding.ImageViewBinding

class CompactItemDelegate : ItemDelegate {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ImageViewBinding.inflateAd(LayoutInflater.from(context), parent)
        return ConstraintCardHolder(binding)
    }

    /**
     * Empty: no item data is written into these rows, so they show only what the inflated layout
     * holds.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
    }

}
