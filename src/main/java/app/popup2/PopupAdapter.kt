/*
 * Binds each popup string to an ItemViewHolder, setting the title, an icon when iconMap has an
 * entry for that exact text, and a divider on every row except the last.
 */
package app.popup2

import android.content.Context
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.tabs.DefaultLambdaFactory
import com.chad.library.adapter4.BaseQuickAdapter

class PopupAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    /**
     * 文字到图标资源的映射
     */
    private val iconMap by lazy(DefaultLambdaFactory.ICON_MAP_INITIALIZER)

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?,
    ) {
        item as String?
        holder as ItemViewHolder
        ((iconMap as Map<*, *>).get(item) as Int?)?.let { holder.binding.imageView.setImageResource(it) }
        holder.binding.titleView.text = item
        // With 3 items, rows 0 and 1 show the divider and row 2 hides it.
        holder.binding.dividerView.isVisible = (holder.bindingAdapterPosition != itemCount - 1)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = ItemViewHolder(parent)

}
