package app.browser2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import app.bridge.setClickListener
import app.ui.binding.ContentBinding
import app.download.ViewFinder
import com.x.secret.browser.ui.home.ClearBrowserDataActivity

/**
 * Internal adapter to hold the data items to be cleared.
 */
class ClearItemAdapter(
        // Keep a reference to the list of data objects to easily update selection:
        @JvmField
        val items: ArrayList<ClearItem>,
        val listener: ActivityHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Create view holders to bind data objects to UI:
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Inflated without attaching, because RecyclerView attaches the view itself.
        val view = inflater.inflate(2131558842, parent, false)
        // Each required child is looked up in turn; the id that is missing gets reported.
        var missingId = 2131362594
        val divider = ViewFinder.findChildViewById<View>(2131362594, view)
        if (divider != null) {
            missingId = 2131362969
            val headerView = ViewFinder.findChildViewById(2131362969, view) as AppCompatImageView?
            if (headerView != null) {
                missingId = 2131363613
                val rlBg = ViewFinder.findChildViewById(2131363613, view) as RelativeLayout?
                if (rlBg != null) {
                    missingId = 2131363901
                    val firstText = ViewFinder.findChildViewById(2131363901, view) as TextView?
                    if (firstText != null) {
                        missingId = 2131363957
                        val secondText = ViewFinder.findChildViewById(2131363957, view) as TextView?
                        if (secondText != null) {
                            val binding = ContentBinding(
                                    view as LinearLayoutCompat,
                                    divider,
                                    headerView,
                                    rlBg,
                                    firstText,
                                    secondText,
                                    1
                            )
                            return ClearItemViewHolder(binding)
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so missingId names the first missing child.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This adapter only creates ClearItemViewHolder, so the cast holds.
        val clearItemViewHolder = holder as ClearItemViewHolder
        val data = items[position]
        val binding = clearItemViewHolder.binding
        (binding.extraView as TextView).text = data.name
        binding.headerView.isSelected = data.selected
        // The last row hides its divider; with 5 items, position 4 gets GONE.
        binding.divider.visibility =
                if (itemCount - 1 == position) View.GONE else View.VISIBLE
        // Update UI state based on the description:
        val description = data.desc
        with (binding.titleView) {
            if (description.isEmpty()) {
                // If a description is not provided we will hide its place holder.
                visibility = View.GONE
            } else {
                // Set explicitly because a recycled holder may have been hidden for an earlier
                // item.
                visibility = View.VISIBLE
                this.text = description
            }
        }
        val singleExtras = binding.rlBg
        // The listener captures this bind's item, so rebinding the holder replaces it.
        singleExtras.setClickListener {
            // Current state is read from the view, and data is then set to match the view.
            val selected = binding.headerView.isSelected
            // Toggle selection state:
            binding.headerView.isSelected = !selected
            // Update data object:
            data.selected = !selected
            // Update confirm button based on selection:
            ClearBrowserDataActivity.updateConfirmButton(listener.activity)
        }
    }
}
