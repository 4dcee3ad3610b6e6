/*
 * Shows a list of strings as icon rows and reports a tapped row's text and position to
 * onItemClick. onBindViewHolder picks each row's icon by comparing the text with localized
 * strings, and it hides the divider after the last row. The scope and dismissCallback fields hold
 * a Job that ItemPickerPopup cancels on dismiss. itemClickListener forwards a click by position.
 */
package app.browser.news

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.bridge.setClickListener
import app.ui.binding.ConstraintItemBinding
import com.x.secret.browser.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ListItemAdapter(private val items: ArrayList<String>, private val onItemClick: (String, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ConstraintItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NewsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast always holds because onCreateViewHolder only creates NewsViewHolder.
        val holder1 = holder as NewsViewHolder
        val binding = holder1.binding
        val item = items[position]
        binding.titleView.text = item

        val context = holder1.itemView.context
        // Matching uses exact text against the current locale's strings, so other wording falls to
        // the default icon. more_unsatisfied and unmatched text share the same icon.
        val resId = if (item == context.getString(R.string.more_satisfied)) {
            R.drawable.ic_news_feedback_happy
        } else if (item == context.getString(R.string.more_unsatisfied)) {
            R.drawable.ic_news_more_feedback
        } else if (item == context.getString(R.string.news_downloads)) {
            R.drawable.ic_downloads
        } else if (item == context.getString(R.string.menu_video)) {
            R.drawable.ic_video
        } else if (item == context.getString(R.string.menu_home)) {
            R.drawable.ic_history
        } else if (item == context.getString(R.string.menu_favorite)) {
            R.drawable.ic_favorite_pressed
        } else if (item == context.getString(R.string.set)) {
            R.drawable.ic_setting
        } else if (item == context.getString(R.string.menu_share)) {
            R.drawable.ic_share
        } else if (item == context.getString(R.string.menu_exit)) {
            R.drawable.ic_exit
        } else {
            R.drawable.ic_news_more_feedback
        }
        binding.imageView.setImageResource(resId)
        // With three items, rows 0 and 1 show the divider and row 2 hides it.
        binding.dividerView.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        // The item and position are captured when the row is bound, not when it is tapped.
        binding.getRoot().setClickListener({ onItemClick(item, position) })
    }

    override fun getItemCount(): Int {
        return items.size
    }

    val scope = CoroutineScope(Dispatchers.Main)
    var dismissCallback: Job? = null

    /** Forwards a click on the row at [position] (DelayedInvokeCoroutine calls it after a short delay). */
    fun itemClickListener(view: View, position: Int) {
        // Looks up the item by index, so a position outside items throws.
        onItemClick(items[position], position)
    }

}
