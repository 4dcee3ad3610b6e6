/*
 * Creates and binds history rows from the linear_item layout for BookmarkItemAdapter. Each row
 * shows the entry's lastPlayTime, formatted with the host's date format by
 * ByteFormatter.formatDuration. When that yields nothing, it falls back to a yyyy-MM-dd date. A
 * divider view is hidden on the first row.
 */
package app.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.core4.HistoryBean
import fileopen.ByteFormatter
import app.ui.binding.LinearItemBinding
import com.blankj.utilcode.util.TimeUtils
import com.x.secret.browser.R

class ViewHolderFactory(
    private val host: BookmarkItemAdapter
) : com.chad.library.adapter4.BaseMultiItemAdapter.OnMultiItemAdapterListener<HistoryBean, BindingViewHolder> {

    override fun onCreate(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.linear_item, parent, false)

        val textView = view.findViewById<TextView>(R.id.textView)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.textView)}"
            )
        // The layout's contentView is exposed as vLine, the divider toggled in onBind.
        val vLine = view.findViewById<View>(R.id.contentView)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(R.id.contentView)}"
            )

        val binding = LinearItemBinding(
            view as LinearLayoutCompat,
            textView,
            vLine,
            1
        )

        return BindingViewHolder(binding)
    }

    override fun onBind(
        holder: BindingViewHolder,
        position: Int,
        data: HistoryBean?
    ) {
        val itemholder = holder
        // Null data returns before the text or the divider is reset.
        val itemData = data ?: return

        val b = itemholder.b

        val lastPlayTime = itemData.lastPlayTime

        // Text is set only for a positive lastPlayTime. Otherwise the view is left empty.
        b.textView.text = ""
        // The text was cleared just above, so a recycled holder showing an entry whose
        // lastPlayTime is 0 or negative ends up blank instead of keeping an older row's text.
        if (lastPlayTime > 0L) {
            val formatted =
                ByteFormatter.formatDuration(lastPlayTime, host.getDateFormat()).orEmpty()

            // An empty result, including a null one turned empty by orEmpty, falls back to a plain
            // date. For example, 86400000 ms gives 1970-01-02 in a UTC time zone.
            if (formatted.isEmpty()) {
                val dateStr = TimeUtils.millis2String(itemData.lastPlayTime, "yyyy-MM-dd")
                if (dateStr.isNotEmpty()) {
                    b.textView.text = dateStr
                }
            } else {
                b.textView.text = formatted
            }
        }

        // Position 0 hides the divider, so the first row has none. A holder with no adapter
        // position (-1) hides it as well.
        b.vLine.visibility =
            if (itemholder.bindingAdapterPosition > 0) View.VISIBLE
            else View.GONE
    }
}
