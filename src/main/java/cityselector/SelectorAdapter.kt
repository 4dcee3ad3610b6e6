/*
 * Adapter that shows OptionItem rows in a list. onCreateViewHolder inflates the row layout and
 * builds a RelativeItemBinding from three required child views. onBindViewHolder sets the title,
 * hides the divider on the first row and hides the image on every row. Row clicks reach the
 * outside world only through the itemClickListener property.
 */
package cityselector

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.download.ViewFinder
import numbers.NumberRounder
import app.ui.binding.RelativeItemBinding
import adapter.ItemClickListener

class SelectorAdapter : BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {

    init {
        NumberRounder.round(ViewFinder.dpToPx(82))
    }

    /** Gets every row click with this adapter, the row and its position. */
    var itemClickListener: ItemClickListener? = null
        set(value) {
            field = value
            // Each assignment replaces the base adapter's click listener. Assigning null still
            // installs a lambda, which then does nothing.
            setOnItemClickListener { adapter, view, position -> value?.onItemClick(adapter, view, position) }
        }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(2131558859, parent, false)
        // missingId always holds the id of the lookup in progress, so the exception names the
        // first view that is absent. For example, if the divider is found but the image is not,
        // the exception names the image id.
        var missingId = 2131362594
        val dividerView = ViewFinder.findChildViewById<View>(2131362594, view)
        if (dividerView != null) {
            missingId = 2131363002
            val imageView = ViewFinder.findChildViewById(2131363002, view) as AppCompatImageView?
            if (imageView != null) {
                missingId = 2131363957
                val titleView = ViewFinder.findChildViewById(2131363957, view) as TextView?
                if (titleView != null) {
                    val layout = view as RelativeLayout
                    val binding = RelativeItemBinding(layout, dividerView, imageView, titleView, 0)
                    return BindingViewHolder(binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: Any?
    ) {
        // A null item skips binding. A non-null item of any other type fails the cast with
        // ClassCastException.
        val optionItem = item as OptionItem? ?: return
        val container = (holder as BindingViewHolder).binding

        // Only rows after the first show a divider, so the list has no line at its top.
        if (position == 0) {
            container.dividerView.visibility = View.GONE
        } else {
            container.dividerView.visibility = View.VISIBLE
        }

        container.titleView.setText(optionItem.title)

        container.imageView.visibility = View.GONE
    }
}
