/*
 * Binds category counts into list rows inflated from a fixed layout resource. onCreateViewHolder
 * builds and checks the row's binding, then onBindViewHolder fills its two text views for each
 * item. The fragment passed in supplies the formatted count string through its resources.
 */
package app.story

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBindings
import app.model.CategoryCount
import app.ui.binding.ListBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.x.secret.browser.R
import com.x.secret.browser.ui.story.StoryTabFragment

class CountAdapter(val fragment: StoryTabFragment) : BaseQuickAdapter<CategoryCount, CountViewHolder>() {
    override fun onBindViewHolder(holder: CountViewHolder, position: Int, item: CategoryCount?) {
        // A null item leaves the recycled row showing whatever it held before.
        item?.let {
            holder.binding.footerView.let {
                val textView: TextView = it as TextView
                textView.text = item.name
            }

            holder.binding.headerView.let {
                val textView: TextView = it as TextView
                // Reaches the fragment through the holder's adapter, and the count goes in as
                // text, so a count of 12 fills the category_count template with "12".
                textView.text = holder.countAdapter.fragment.getString(R.string.category_count, item.count.toString())
            }
        }
    }


    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): CountViewHolder {
        val view = LayoutInflater.from(context).inflate(2131558872, parent, false)
        // missingId always holds the id currently being looked up, so the exception below names
        // the first required child that was not found.
        var missingId = 2131363128
        val llBg = ViewBindings.findChildViewById<LinearLayoutCompat>(view, 2131363128)
        if (llBg != null) {
            missingId = 2131363898
            val countText = ViewBindings.findChildViewById<TextView>(view, 2131363898)
            if (countText != null) {
                missingId = 2131363957
                val nameText = ViewBindings.findChildViewById<TextView>(view, 2131363957)
                if (nameText != null) {
                    val binding = ListBinding(view as LinearLayoutCompat, llBg, countText, nameText, 3)
                    return CountViewHolder(this@CountAdapter, binding)
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


}
