/*
 * Inflates the group_view row and fills it from a BookmarkItem. The icon comes from the adapter's
 * bindIcon, the name goes in thirdView and the URL in secondView.
 */
package app.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ItemDelegate
import app.ui.binding.GroupViewBinding
import com.x.secret.browser.R

/**
 * 显示书签的图标、名称和网址
 */
class SimpleItemDelegate(private val adapter: BookmarkListAdapter) : ItemDelegate {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.group_view, parent, false)
        return SimpleItemViewHolder(GroupViewBinding.bind(view))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, realItem: Any?) {
        val holder = holder as SimpleItemViewHolder
        // A null item returns early, so a recycled holder keeps its previous icon and text.
        val item = realItem as BookmarkItem?
        item ?: return
        val bookmark = item.bookmark
        holder.binding.apply {
            this.fourthView.apply {
                // Icon loading goes through the shared adapter, so both delegates load icons the
                // same way.
                adapter.bindIcon(this,bookmark)
            }
            thirdView.text = bookmark.name
            (secondView as android.widget.TextView).text = bookmark.url
        }
    }

}
