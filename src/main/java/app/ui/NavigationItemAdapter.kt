/*
 * Binds ConfigState entries to ItemViewHolder rows. The body shows a letter image in the
 * navigation color, the title shows a shortened description, the footer shows the link, and the
 * header shows one of two drawables chosen by isVisible.
 */
package app.ui

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter4.BaseQuickAdapter
import app.core.NavigationManager
import app.core.UrlUtils
import app.core4.ConfigState

import com.x.secret.browser.ui.navigation.RandomImageView

class NavigationItemAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        context: Context, parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder = ItemViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        val holder2 = holder as ItemViewHolder
        (item as ConfigState?).let {
            val context: Context = (holder2.binding.bodyView as RandomImageView).context
            val description: String = it?.description ?: ""
            val title: String? = it?.title
            val navColor : Int = NavigationManager.getNavColor(context)
            (holder2.binding.bodyView as RandomImageView).loadLetterImage(navColor, title, description.ifEmpty { " " })
            holder2.binding.titleView.text = it?.description?.let { value -> UrlUtils.truncateName(value) } ?: " "
            (holder2.binding.footerView as TextView).text = it?.linkUrl?: ""
            (holder2.binding.headerView as AppCompatImageView).setImageResource(if (it?.isVisible == true) 2131231874 else 2131231666)
        }
    }
}
