/*
 * Inflates and binds one bookmark or history row for BookmarkItemAdapter. createViewHolder
 * inflates the row layout, looks up each required child view and wraps them in a
 * RelativeHeaderBinding. bindViewHolder fills in the URL text and then picks how the icon is
 * drawn, passing the row background's mutated GradientDrawable to either the adapter's loadIcon or
 * bindFallbackIcon.
 */
package app.bookmark

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.IconCache
import app.core.UrlUtils
import app.core4.HistoryBean
import app.ui.binding.RelativeHeaderBinding
import com.x.secret.browser.R
import listadapter.ItemDelegate
import app.download.ViewFinder

class HistoryItemDelegate(val adapter: BookmarkItemAdapter) : ItemDelegate {

    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        val viewHolder = holder as BookmarkItemViewHolder
        // When the item is null nothing is bound, and the recycled row keeps the content it showed
        // before.
        val historyBean = item as HistoryBean?
        if (historyBean != null) {
            val binding = viewHolder.binding
            val url = historyBean.url
            (binding.valueView as android.widget.TextView).text = if (url.isNullOrEmpty()) " " else UrlUtils.truncateName(url)
            val orgUrl = historyBean.orgUrl
            // mutate() gives this row its own drawable state, so recoloring one row's background
            // does not tint other rows that share the same resource.
            val mutate = (binding.rootLayout?.background?.mutate() as GradientDrawable)
            // The icon source is chosen in order: a cached IconCache entry for fileName, then
            // orgUrl, and the text fallback only when neither exists. For example, with no cache
            // hit and an empty orgUrl, the row goes straight to bindFallbackIcon.
            val findEntry = IconCache.findEntry(historyBean.fileName)
            val labelView = binding.labelView
            if (findEntry != null) {
                adapter.loadIcon(binding, findEntry.name, labelView as AppCompatImageView, historyBean, mutate)
            } else if (orgUrl.isNullOrEmpty()) {
                BookmarkItemAdapter.Companion.bindFallbackIcon(adapter, binding, historyBean, mutate)
            } else {
                adapter.loadIcon(binding, orgUrl, labelView as AppCompatImageView, historyBean, mutate)
            }
        }
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_favorite_item_list, parent, false)
        // 見つからなかったビューの ID（例外メッセージ用）
        var missingId = R.id.labelView
        val labelView = ViewFinder.findChildViewById(R.id.labelView, view) as AppCompatImageView?
        if (labelView != null) {
            // Before each lookup, missingId is moved to that view's ID. When the chain breaks, the
            // thrown message names the first view that was absent; for example, a missing
            // valueView reports R.id.valueView.
            missingId = R.id.actionView
            val actionView = ViewFinder.findChildViewById(R.id.actionView, view) as AppCompatImageView?
            if (actionView != null) {
                missingId = R.id.RootLayout
                val rootLayout = ViewFinder.findChildViewById(R.id.RootLayout, view) as RelativeLayout?
                if (rootLayout != null) {
                    missingId = R.id.valueView
                    val valueView = ViewFinder.findChildViewById(R.id.valueView, view) as TextView?
                    if (valueView != null) {
                        missingId = R.id.labelView2
                        val labelView2 = ViewFinder.findChildViewById(R.id.labelView2, view) as TextView?
                        if (labelView2 != null) {
                            missingId = R.id.viewLeft
                            val viewLeft: View? = ViewFinder.findChildViewById(R.id.viewLeft, view)
                            if (viewLeft != null) {
                                // The inflated root is cast to ConstraintLayout, so the layout's
                                // top element must be that type.
                                return BookmarkItemViewHolder(RelativeHeaderBinding(view as ConstraintLayout, labelView, actionView, rootLayout, valueView, labelView2, viewLeft))
                            }
                        }
                    }
                }
            }
        }
        // This line is reached only when some lookup returned null. getResourceName turns the ID
        // into its readable resource name for the message.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }


}
