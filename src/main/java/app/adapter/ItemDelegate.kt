package app.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.BookmarkItem
import com.chad.library.adapter4.BaseMultiItemAdapter

/**
 * One row type of the bookmark list: makes its view holder and binds an item to it. It serves
 * as the row type of the list's multi-type adapter.
 */
interface ItemDelegate : BaseMultiItemAdapter.OnMultiItemAdapterListener<BookmarkItem, RecyclerView.ViewHolder> {
    fun onCreateViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, realItem: Any?)

    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        onCreateViewHolder(context, parent)

    override fun onBind(holder: RecyclerView.ViewHolder, position: Int, item: BookmarkItem?) =
        onBindViewHolder(holder, position, item)
}
