/*
 * Creates rows from ImageViewBinding.inflateAd wrapped in ConstraintItemHolder; the bind step is
 * empty, so rows show only the inflated layout.
 */
package app.news.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.ItemDelegate
import app.ui.binding.ImageViewBinding

class SimpleItemDelegate : ItemDelegate {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ImageViewBinding.inflateAd(LayoutInflater.from(context), parent)
        return ConstraintItemHolder(binding)
    }

    /**
     * No item data is applied here, whatever the position or item.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
    }
}
