/*
 * Binds SearchItem rows into the home_search_item layout, putting each row's text and optional
 * start icon on the same TextView.
 */
package app.home.search

import com.chad.library.adapter4.BaseQuickAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.x.secret.browser.R

class SearchItemAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    override
            /**
             * attachToRoot is false because RecyclerView attaches the row to parent itself.
             */
            fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.home_search_item, parent, false)
        return SearchItemViewHolder(itemView)
    }

    override
            fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any?) {
        // Data that is not a SearchItem throws ClassCastException; null data or a missing text
        // view leaves the row unbound.
        val searchHolder: SearchItemViewHolder = holder as SearchItemViewHolder
        val searchItem: SearchItem? = data as SearchItem?

        searchHolder.titleView?.let { itemView ->
            searchItem?.let { item ->
                itemView.text = item.text
                if (item.iconRes != 0) {
                    itemView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconRes, 0, 0, 0)
                } else {
                    // Holders are recycled, so without this a row with iconRes 0 would keep the
                    // icon of an earlier item.
                    itemView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }
    }
}
