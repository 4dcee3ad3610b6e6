/*
 * Binds tab titles given as strings into rows. In secret mode the dark and light backgrounds are
 * swapped for their secret variants.
 */
package app.tabs

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.background.TabManager
import com.x.secret.browser.R

class TabListAdapter(val backgroundRes: Int) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /** Row clicks go to this listener with the adapter, the row view and its position. */
    var onItemClick: adapter.ItemClickListener? = null

    init {
        // Forwards each row click to onItemClick at the moment of the click, so the listener can
        // be set or replaced later.
        setOnItemClickListener { a, view, position -> onItemClick?.onItemClick(a, view, position) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.tab_item, parent, false)
        return TabViewHolder2(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // A null item leaves the recycled row as it was.
        val item = item as String?
        if (item != null) {
            val viewHolder = (holder as TabViewHolder2)
            // In secret mode, a backgroundRes other than the two known ones sets no background, so
            // the row keeps its recycled one.
            if (TabManager.secretMode) {
                if (backgroundRes == R.drawable.tab_item_bg_dark) {
                    viewHolder.titleView?.setBackgroundResource(R.drawable.tab_item_bg_dark_secret)
                } else {
                    if (backgroundRes == R.drawable.tab_item_bg_light) {
                        viewHolder.titleView?.setBackgroundResource(R.drawable.tab_item_bg_light_secret)
                    }
                }
                viewHolder.titleView?.setTextColor(context.getColor(R.color.menu_entry_text_secret))
            } else {
                viewHolder.titleView?.setBackgroundResource(backgroundRes)
                viewHolder.titleView?.setTextColor(context.getColor(R.color.menu_entry_text))
            }
            viewHolder.titleView?.text = item
        }
    }
}
