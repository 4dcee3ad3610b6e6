/*
 * Shows search suggestion strings as list rows, colouring each row for secret or normal mode and
 * highlighting the first match of the fragment's current query. Rows are inflated into
 * TabViewHolder, whose views may be null, so every styling call is null-safe. Clicks registered on
 * the base adapter are forwarded to onItemClick.
 */
package app.tabs

import com.chad.library.adapter4.BaseQuickAdapter
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.background.TabManager
import app.util.CursorUtil
import com.x.secret.browser.R
import com.x.secret.browser.ui.home.tabs.SearchTabFragment

class SearchSuggestionAdapter(
    val fragment: SearchTabFragment,
) : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /** Row clicks go to this listener with the adapter, the row view and its position. */
    var onItemClick: adapter.ItemClickListener? = null

    init {
        // onItemClick is read at click time, so it may be set or replaced after construction;
        // while it is null a click does nothing.
        setOnItemClickListener { a, view, position -> onItemClick?.onItemClick(a, view, position) }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.search_suggestion_item,
            parent,
            false,
        )
        return TabViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        // A null item leaves the row unbound; a non-null item must be a String or the cast throws.
        val item = item as String? ?: return
        val holder = holder as TabViewHolder
        // Colours follow the global secret-mode flag at bind time, so a visible row changes style
        // only when it is rebound.
        if (TabManager.secretMode) {
            holder.title?.setTextColor(context.getColor(R.color.hb))
            holder.divider?.setBackgroundResource(R.drawable.web_background_night_divider)
            holder.icon?.setColorFilter(context.getColor(R.color.bx), PorterDuff.Mode.SRC_IN)
        } else {
            holder.title?.setTextColor(context.getColor(R.color.ha))
            holder.divider?.setBackgroundResource(R.drawable.web_background_divider)
            holder.icon?.setColorFilter(context.getColor(R.color.bw), PorterDuff.Mode.SRC_IN)
        }
        val title = holder.title
        if (title != null) {
            val query = fragment.query
            val spannableStringBuilder = SpannableStringBuilder(item)
            // Only the first, case-sensitive occurrence is marked; e.g. query "ab" in "xabab"
            // gives index 1 and a span over 1 until 3.
            val indexOf = spannableStringBuilder.indexOf(query)
            if (indexOf >= 0 && query.length + indexOf <= item.length) {
                val endIndex = indexOf + query.length
                spannableStringBuilder.setSpan(ForegroundColorSpan(
                    ContextCompat.getColor(CursorUtil.appContext(),
                        R.color.bj)),
                    indexOf,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                applyStyleSpan(Typeface.BOLD,
                    spannableStringBuilder,
                    indexOf,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // The builder is set even without a match, so the row then shows the plain suggestion.
            title.setText(spannableStringBuilder)
        }
    }

}
