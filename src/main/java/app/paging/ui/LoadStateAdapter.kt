/*
 * Shows one paging load state as a list of zero or one footer items in a RecyclerView. Setting
 * loadState compares the old and new footer visibility through the subclass's isFooterVisible and
 * sends the matching notification for position 0, then stores the state and calls the listeners.
 * getItemCount applies the same check. onCreateViewHolder inflates the footer layout and wraps its
 * progress bar and text view in a binding. onBindViewHolder shows a message, a spinner with a
 * message, or nothing, depending on the state. The attached RecyclerView is kept only between
 * attach and detach.
 */
package app.paging.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import app.common.LoadStateFooter
import app.download.ViewFinder
import app.download2.SimpleViewHolder
import app.ui.binding.MultiTypeBinding

import app.util.Callbacks

import app.state.PageLoadState

/**
 * [RecyclerView.Adapter] that shows the current [PageLoadState] as a single footer item
 * with a progress bar and a message.
 */
abstract class LoadStateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    LoadStateFooter {

    /**
     * [RecyclerView] to which this adapter is attached.
     */
    var recyclerView: RecyclerView? = null

    /**
     * Current [PageLoadState] being displayed for this page.
     */
    var loadState: PageLoadState = LoadStateDefaults.NotLoading
        set(loadState) {
            // An equal state is ignored, so assigning the same value sends no notification and
            // calls no listeners.
            if (field != loadState) {
                // The pair of old and new visibility picks the notification: shown to hidden
                // removes item 0, hidden to shown inserts it, shown to shown changes it, and
                // hidden to hidden sends none.
                val wasDisplayed = isFooterVisible(field)
                val isDisplayed = isFooterVisible(loadState)
                if (wasDisplayed && !isDisplayed) {
                    notifyItemRemoved(0)
                } else if (isDisplayed && !wasDisplayed) {
                    notifyItemInserted(0)
                } else if (wasDisplayed && isDisplayed) {
                    notifyItemChanged(0)
                }
                // The field is assigned after the notify calls, so isFooterVisible(field) above
                // still tests the old state.
                field = loadState
                val iterator = listeners.iterator()
                while (iterator.hasNext()) {
                    Callbacks.call(iterator.next())
                    // every registered listener is called in order
                }
            }
        }

    /**
     * Listeners for changes of [loadState].
     */
    val listeners = ArrayList<Any?>(0)

    /**
     * Whether [loadState] is shown as the footer item.
     */
    abstract fun isFooterVisible(loadState: PageLoadState): Boolean

    /**
     * The count is 1 or 0 and uses the same test as the setter, so it agrees with the insert and
     * remove notifications.
     */
    final override fun getItemCount(): Int = if (isFooterVisible(loadState)) 1 else 0

    final override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The state is read from the adapter rather than from the holder, so a bind shows whatever
        // state is current at that moment.
        val loadState = this.loadState
        val footerHolder = holder as SimpleViewHolder
        // A FooterLoadState that has reached its end shows only the text with one string resource.
        // One that is still loading shows the spinner and text with another string resource. Any
        // other state hides both views.
        if (loadState is FooterLoadState) {
            if (loadState.endReached) {
                (footerHolder.binding.thirdView as TextView).setText(2131820761)
                val binding = footerHolder.binding
                (binding.secondView as ProgressBar).visibility = View.GONE
                (binding.thirdView as TextView).visibility = View.VISIBLE
            } else {
                (footerHolder.binding.secondView as ProgressBar).visibility = View.VISIBLE
                val binding = footerHolder.binding
                (binding.thirdView as TextView).setText(2131820760)
                (binding.thirdView as TextView).visibility = View.VISIBLE
            }
        } else {
            (footerHolder.binding.thirdView as TextView).visibility = View.GONE
            (footerHolder.binding.secondView as ProgressBar).visibility = View.GONE
        }
    }

    /**
     * The base implementation calls the two-argument onBindViewHolder, so a partial rebind with
     * payloads redraws the whole footer.
     */
    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    // the footer layout resource id doubles as the view type
    final override fun getItemViewType(position: Int): Int = 2131558858

    /**
     * viewType is not checked, because getItemViewType returns a single value.
     */
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558858, parent, false)
        // missingId tracks which lookup is in progress, so the exception below names the first
        // required child that was not found.
        var missingId = 2131363569
        val progressBar = ViewFinder.findChildView(2131363569, view) as ProgressBar?
        if (progressBar != null) {
            missingId = 2131363949
            val textView = ViewFinder.findChildView(2131363949, view) as TextView?
            if (textView != null) {
                val binding = MultiTypeBinding(view as LinearLayoutCompat, progressBar, textView, 2)
                return SimpleViewHolder(binding)
            }
        }
        // getResourceName turns the missing id into its resource name for the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The view is kept only while the adapter is attached.
     */
    final override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    /**
     * Clearing the reference on detach means the adapter holds no RecyclerView once it is removed.
     */
    final override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }
}
